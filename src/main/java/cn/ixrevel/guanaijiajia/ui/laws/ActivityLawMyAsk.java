/*
 * Lists the user's legal consultations and lets each row expand into a reply thread.
 * changeSomething reads the stored user to decide whether they are a law helper. That flag picks
 * the list endpoint in getUrl, and it also sets the hint, the reply target and the sendType used
 * later. Tapping a row header opens it, records its position in foucs and fetches its replies with
 * getReply. The commit button calls addReply, which posts the draft and then reloads the thread.
 * Unsent drafts live in each model's tempReply, so they survive row recycling.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterConsultReply;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ConsultReply;
import cn.ixrevel.guanaijiajia.bean.MyConsultModel;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawMyAsk extends ActivityBaseRefresh<MyConsultModel> {

    /**
     * Position of the row whose reply panel is open, or -1 when none is; handleData compares
     * against it on every bind, so the expanded state follows the position rather than the
     * recycled view.
     */
    private int foucs = -1;
    private String lowHelperId;
    boolean isLawHelper;
    /**
     * Set while an addReply request is in flight so repeated taps on commit send only one post; it
     * is cleared in onFinished.
     */
    private boolean isReplying = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_my);
        UserBean userBean = SpUtils.getUserInfo();
        // Only the exact string "1" counts as a law helper; null or any other value leaves
        // isLawHelper false.
        isLawHelper = TextUtils.equals("1", userBean.isLowHelper);
        lowHelperId = userBean.lowHelperId;
        adapter = new MySimpleRvAdapter<MyConsultModel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_law_my_ask;
            }

            @Override
            public void handleData(final MyRvViewHolder holder, final int position, final MyConsultModel data) {
                final EditText et_reply = holder.getView(R.id.et_reply);
                if (isLawHelper) {
                    et_reply.setHint(getString(R.string.laws_my_hint_reply));
                } else {
                    et_reply.setHint(getString(R.string.laws_my_hint_ask));
                }
                // Rows are recycled, so the watcher from the previous binding, kept in the view
                // tag, is removed first; otherwise typing here would also write into the earlier
                // row's model.
                Object tag = et_reply.getTag();
                if (tag != null) {
                    et_reply.removeTextChangedListener((TextWatcher) tag);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        data.tempReply = s.toString().trim();
                    }
                };
                // The watcher is attached before the setText below, so restoring the draft also
                // fires afterTextChanged, which stores the same trimmed text back into tempReply.
                et_reply.addTextChangedListener(watcher);
                et_reply.setTag(watcher);
                final View layout_reply = holder.getView(R.id.layout_reply);
                if (foucs == position) {
                    layout_reply.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_top);
                } else {
                    layout_reply.setVisibility(View.GONE);
                    holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_bottom);
                }
                holder.setImageUri(R.id.iv_header, data.photo);
                et_reply.setText(data.tempReply);
                holder.setText(R.id.mycon_name, data.name);
                holder.setText(R.id.mycon_content, data.advisoryContent);
                // A formatting failure is only logged and leaves the date view with whatever text
                // it already held.
                try {
                    holder.setText(R.id.mycon_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.createDate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.getView(R.id.layout_show).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel's current visibility decides the toggle: opening marks this
                        // position in foucs and requests the replies again each time, closing
                        // resets foucs to -1.
                        if (layout_reply.getVisibility() == View.GONE) {
                            foucs = position;
                            layout_reply.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_top);
                            getReply(holder, data);
                        } else {
                            foucs = -1;
                            layout_reply.setVisibility(View.GONE);
                            holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_bottom);
                        }
                    }
                });
                holder.getView(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addReply(holder, data);
                    }
                });
            }
        };
    }

    @Override
    protected Class<MyConsultModel> getParseClass() {
        return MyConsultModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Both endpoints receive lowHelperId, taken from the stored user whether or not that user
        // is a helper.
        params.addBodyParameter("lowHelperId", lowHelperId);
        return params;
    }

    @Override
    public String getUrl() {
        // The endpoint follows isLawHelper as computed in changeSomething; while the flag is still
        // false the non-helper endpoint is used.
        return Http.HOST + (isLawHelper ? "/tblAdvisory/getAdvisoryByLowHelperId" : "/tblAdvisory/getAdvisory");
    }

    public void getReply(final MyRvViewHolder holder, final MyConsultModel data) {
        // Fetches the replies of one consultation by its id, then installs a fresh
        // AdapterConsultReply, built with isLawHelper, in the row's ListView, replacing any
        // earlier thread.
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getAdvisoryReply");
        params.addBodyParameter("advisoryId", "" + data.id);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                try {
                    ArrayList<ConsultReply> temp = GsonTools.fromJsonArray(data, ConsultReply.class);
                    // Set even when empty, so a recycled row drops another consultation's replies.
                    AdapterConsultReply adapter = new AdapterConsultReply(isLawHelper);
                    adapter.setLists(temp);
                    ((ListView)(holder.getView(R.id.lv_reply))).setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addReply(final MyRvViewHolder holder, final MyConsultModel data) {
        final EditText et_reply = holder.getView(R.id.et_reply);
        String reply = et_reply.getText().toString().trim();
        // An empty or whitespace-only draft is rejected with a toast before any request is built.
        if (TextUtils.isEmpty(reply)) {
            showToast("回复内容不能为空");
        } else {
            if (!isReplying) {
                isReplying = true;
                RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addAdvisoryReply");
                params.addBodyParameter("advisoryId", "" + data.id);
                // The message is addressed to the other side: a helper's reply goes to the
                // consultation's creator, and a user's message goes to its helper.
                params.addBodyParameter("replyUserId", (isLawHelper ? data.createrUserid : data.lowHelperId) + "");
                params.addBodyParameter("replyContent", reply);
                // From this screen advisoryReplyId is always "0" and type is always "1".
                params.addBodyParameter("advisoryReplyId", "0");
                params.addBodyParameter("sendType", isLawHelper ? "1" : "0");//0:提问,1:回复
                params.addBodyParameter("type", "1");
                x.http().post(params, new DefaultCallBack(this) {
                    @Override
                    public void handData(String response) {
                        // On success the input is cleared, which through the watcher also empties
                        // tempReply, and the thread is fetched again to show the new message.
                        et_reply.setText("");
                        getReply(holder, data);
                    }

                    @Override
                    public void onFinished() {
                        isReplying = false;
                    }
                });
            }
        }
    }
}
