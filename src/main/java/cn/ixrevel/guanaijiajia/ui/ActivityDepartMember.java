/*
 * Lists the members of the department passed in the "data" extra. Setting a very large page size
 * makes one request return the whole department. A search header filters the loaded members by
 * name locally, without another request. Each row shows a chat button for friends, an add button
 * for non-friends and neither button for the logged-in user, and tapping the row opens
 * ActivityFriendIntro. addFriend posts a friend request and, on success, sends an apply message;
 * the isAdding flag blocks a second request until the first finishes.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartMember;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityDepartMember extends ActivityBaseRefresh<DepartMember> {
    DepartmentModel data;
    private boolean isAdding = false;

    @Override protected void changeSomething() {
        // With 20000 per page the first reply holds the whole department, so the base class turns
        // paging off unless it returns at least 20000 rows.
        pageSize = 20000;
        // Read here because the base onCreate calls changeSomething before postHttp, and getParams
        // dereferences data.
        data = (DepartmentModel) getIntent().getSerializableExtra("data");
        setToolbar_title(R.string.title_department_user);
        adapter = new MySimpleRvAdapter<DepartMember>(lists) {
            @Override public int layoutId(int viewType) {
                return R.layout.item_add_friend_user;
            }

            @Override public void handleData(MyRvViewHolder holder, int position, final DepartMember data) {
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setImageUri(R.id.iv_avatar, data.getUserPhoto(), Utils.getHeaderOption());
                TextView tv_add = holder.getView(R.id.tv_add);
                TextView tv_chat = holder.getView(R.id.tv_chat);
                // Comparing with the stored user's id hides both actions on the user's own row.
                if (data.getUserId() == SpUtils.getUserInfo().getUserId()) {
                    tv_chat.setVisibility(View.GONE);
                    tv_add.setVisibility(View.GONE);
                } else if (data.getIsFriend() == 1) {
                    tv_chat.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.GONE);
                } else {
                    tv_chat.setVisibility(View.GONE);
                    tv_add.setVisibility(View.VISIBLE);
                }
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // deleteType is ignored when add is true, so 0 is only a filler.
                        addFriend(true, data.getUserId(), 0);
                    }
                });
                tv_chat.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //跳转聊天
                        CCPAppManager.startChattingAction(ActivityDepartMember.this, data.getUserId() + "", data.getUserName());
                    }
                });
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ECContacts contact = new ECContacts(data.getUserId() + "");
                        contact.setHead(data.getUserPhoto());
                        startActivity(new Intent(ActivityDepartMember.this, ActivityFriendIntro.class).putExtra("data", contact));
                    }
                });
            }
        };
        // Inflated against base_rv without attaching, so its layout params fit the list, then
        // added as an adapter header; a header also stops the base class from showing the empty
        // view.
        View head = LayoutInflater.from(this).inflate(R.layout.item_header_search, base_rv, false);
        final EditText et_search = head.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search runs only on the keyboard's search action, with surrounding
                    // spaces trimmed.
                    filterSearch(et_search.getText().toString().trim());
                    result = true;
                }
                return result;
            }
        });
        adapter.addHeader(head);
    }

    /**
     * Builds a subset of lists whose names contain the query and hands it to the adapter; lists
     * itself is untouched, so each search filters the full set. An empty query matches every named
     * member, and the match is case-sensitive, so "Li" finds "Li Wei" but not "li".
     */
    @Override public void filterSearch(String trim) {
        ArrayList<DepartMember> temp = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            DepartMember apply = lists.get(i);
            // Members without a name never appear in a search result.
            if (apply.getUserName() == null) continue;
            if (apply.getUserName().contains(trim)) temp.add(apply);
        }
        LogUtil.i("temp size=======" + temp.size());
        adapter.setLists(temp);
    }

    @Override protected Class<DepartMember> getParseClass() {
        return DepartMember.class;
    }

    @Override public RequestParams getParams(RequestParams params) {
        // The department id from the intent extra is the only filter the server receives.
        params.addBodyParameter("deptmentId", data.getId() + "");
        return params;
    }

    @Override public String getUrl() {
        return Http.HOST + Http.getDepartUserInfo;
    }

    /**
     * @param add=true  ---> add  add=false --->delete
     * @param friendId
     * @param deleteType
     */
    private void addFriend(boolean add, final int friendId, int deleteType) {
        // A second tap while a request is running is ignored; onFinished clears the flag whatever
        // the outcome.
        if (isAdding) return;
        isAdding = true;
        // One method serves both endpoints, with add choosing between them.
        RequestParams params = Utils.getParams(Http.HOST + (add ? Http.addFriend : Http.deleteFriend));
        params.addBodyParameter("friendId", friendId + "");
        // deleteType is sent only for a delete request.
        if (!add) params.addBodyParameter("deleteType", deleteType + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                LogUtil.i("result==" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) showToast(object.getString("msg"));
                    else {
                        //发送一个即时消息给好友
                        UtilRepeatRequest.sendApplyMessage(friendId + "");
                        showToast("已发送申请信息，等待对方同意");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===" + ex.toString());
                showToast("连接服务器异常");
            }

            @Override public void onCancelled(Callback.CancelledException cex) {

            }

            @Override public void onFinished() {
                isAdding = false;
            }
        });
    }
}
