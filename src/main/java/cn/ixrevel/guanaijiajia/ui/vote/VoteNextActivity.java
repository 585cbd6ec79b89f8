/*
 * Lists the entries of one vote catalog in a two-column grid, lets the user pick several, and
 * submits them as a single vote. The overrides supply the request url, body and parse type to the
 * refresh-grid base class. listChange runs after the base class's own handling and decides from
 * the loaded items and the catalog's exam_status whether the vote button submits. addVote checks
 * the adapter's checked selection and posts the joined ids. On success it signals
 * VoteDetailsActivity over EventBus before closing.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.guanaijiajia.adapter.AdapterVoteCatalog;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.BaseBean;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.bean.VoteList;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.view.SimpleBaseRefreshGVActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

//选手的活动
public class VoteNextActivity extends SimpleBaseRefreshGVActivity<VoteList> {
    private VoteCatalog data;
    private boolean hasVote;

    @Override
    public void changeSomeThing() {
        pageSize = 100;
        gv.setNumColumns(2);
        gv.setPadding(15,15,15,15);
        gv.setHorizontalSpacing(15);
        gv.setVerticalSpacing(15);
        try {
            // This is the catalog that VoteDetailsActivity passed under "data"; its id, exam_name
            // and exam_status are used throughout.
            data = getIntent().getExtras().getParcelable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) finish();
        LogUtil.i("data===" + data.id);
        adapter = new AdapterVoteCatalog();
        setToolbar_title(data.exam_name);
        include_three.setVisibility(View.VISIBLE);
        labor_vote.setVisibility(View.VISIBLE);
        // Opens the ranking screen with the catalog title and id, the "title" and "id" extras that
        // VoteSearchActivity reads.
        include_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", data.exam_name);
                bundle.putInt("id", data.id);
                startActivity(new Intent(VoteNextActivity.this, VoteSearchActivity.class).putExtras(bundle));


            }
        });
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public RequestParams getParams(RequestParams rp) {
        // Limits the list to this catalog by its id.
        rp.addBodyParameter("eapexamId", "" + data.id);


        return rp;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/eapexamination/getEapExaminationList";
    }

    @Override
    public Class<VoteList> getParseClass() {
        return VoteList.class;
    }

    public AdapterVoteCatalog getAdapter() {
        return (AdapterVoteCatalog) this.adapter;
    }

    private void addVote() {
        ArrayList<VoteList> checked = getAdapter().checked;
        // The rules are checked in order: first at least one pick, then the minimum, which is read
        // from the first picked item only. For example, with a minimum of 3 and two picks, the
        // toast shows 3 and nothing is sent.
        if (checked.size() == 0) {
            Util.showToast(this, "你没有选择");
            return;
        }
        int min = checked.get(0).examination_minselectcount;

        if (checked.size() < min) {
            Util.showToast(this, "最少需要投" + min + "票");
            return;
        }
        LogUtil.i("ids=====" + (getIDs(checked)));

        String url = Http.HOST + "/eapexamination/addEapExamResult";
        RequestParams rp = Utils.getParams(url);
        // The ids go as one comma-joined string, alongside the catalog id.
        rp.addBodyParameter("eapExaminationIds", getIDs(checked));
        rp.addBodyParameter("eapExamId", "" + data.id);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("==" + result);
                try {
                    BaseBean resultMSG = (new Gson()).fromJson(result, BaseBean.class);
                    // Code 0 means the vote was accepted; any other code shows the server's msg
                    // and keeps this screen open.
                    if (resultMSG.code == 0) {
                        Util.showToast(VoteNextActivity.this, "提交成功");
                        setResult(RESULT_OK);
                        // Sends an empty payload with the tag "votesuccess", which
                        // VoteDetailsActivity.vote picks up to add one to its shown vote total.
                        EventBus.getDefault().post("", "votesuccess");
                        finish();
                    } else Util.showToast(VoteNextActivity.this, resultMSG.msg);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Util.showToast(VoteNextActivity.this, "提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("===" + ex.toString());
                Util.showToast(VoteNextActivity.this, "服务器异常");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private String getIDs(ArrayList<VoteList> checked) {
        // Joins the ids with commas and drops the final comma, e.g. ids 4 and 9 give "4,9".
        // Callers pass a non-empty list, because addVote returns early when nothing is picked.
        StringBuffer sb = new StringBuffer();
        for (VoteList voteList : checked) {
            sb.append(voteList.id).append(",");
        }

        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public void listChange() {
        super.listChange();
        // An empty list leaves the adapter, the selection and the button as they were.
        if (lists.size() == 0) return;

        // The user counts as having voted when any entry's isPoint is "1". The adapter gets that
        // flag, and the previous selection is cleared.
        boolean hasVote = false;
        for (int i = 0; i < lists.size(); i++) {
            if (TextUtils.equals(lists.get(i).isPoint, "1")) {
                hasVote = true;
                break;
            }
        }
        getAdapter().setHasVote(hasVote);
        try {
            getAdapter().checked.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button gets a click handler only when there is no prior vote and exam_status is 2.
        // Status 1 and status 3 each show a message and disable the button, and any other case
        // leaves the button as it was.
        if (!hasVote && data.exam_status == 2) {
            labor_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addVote();
                }
            });
        } else if (data.exam_status == 1) {
            message_vote.setText("未开始");
            labor_vote.setEnabled(false);
        } else if (data.exam_status == 3) {
            message_vote.setText("已结束");
            labor_vote.setEnabled(false);

        }
    }


}
