/*
 * Lists incoming friend applications in a refreshable list and lets the user accept them. getUrl,
 * getParams and getParseClass describe the request and the FriendApply type to the
 * ActivityBaseRefresh base, and the lists field holds the loaded items. changeSomething sets the
 * page size and the title, adds a search header and builds the row adapter. Searching filters
 * lists into the adapter without changing lists. Accepting posts the new status, and on success
 * notifies the friend, fetches the friend list again and reloads.
 */
package cn.ixrevel.guanaijiajia.ui;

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
import cn.ixrevel.guanaijiajia.bean.FriendApply;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 新朋友列表
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityFriendApply extends ActivityBaseRefresh<FriendApply> {

    @Override
    protected void changeSomething() {
        // With a page size of 20000, any page is expected to hold every application, and
        // filterSearch only searches items already in lists.
        pageSize = 20000;
        setToolbar_title("新朋友");
        // The header is inflated with base_rv as parent so its layout params resolve, but it is
        // not attached, because the adapter adds it as a header below.
        View head = LayoutInflater.from(this).inflate(R.layout.item_header_search, base_rv, false);
        final EditText et_search = head.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter, and returning true consumes
                // it. Other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // friendStatus 1 shows the "added" label and 0 shows the accept button. Any other value
        // shows neither, also in a recycled row.
        adapter = new MySimpleRvAdapter<FriendApply>(lists) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_friend_apply;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, final FriendApply data) {
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setText(R.id.tv_phone, data.getPhone());
                holder.setImageUri(R.id.iv_avatar, data.getPhoto(), Utils.getHeaderOption());
                if (data.getFriendStatus() == 1) {  //已添加好友
                    holder.getView(R.id.tv_is_friend).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_accept).setVisibility(View.GONE);
                } else if (data.getFriendStatus() == 0) { //尚未添加好友
                    holder.getView(R.id.tv_is_friend).setVisibility(View.GONE);
                    holder.getView(R.id.tv_accept).setVisibility(View.VISIBLE);
                    // The listener is set again on each bind, so a recycled row always accepts the
                    // item it currently shows.
                    holder.getView(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateState(data, 1);
                        }
                    });
                } else {
                    holder.getView(R.id.tv_is_friend).setVisibility(View.GONE);
                    holder.getView(R.id.tv_accept).setVisibility(View.GONE);
                }
            }
        };

        adapter.addHeader(head);
    }

    /**
     * Matching is a case-sensitive substring test: "Li" matches "Lily" but "li" does not. An empty
     * query matches every item whose name is not null, and items with a null name never match.
     */
    @Override
    public void filterSearch(String trim) {
        ArrayList<FriendApply> temp = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            FriendApply apply = lists.get(i);
            if (apply.getUserName() != null && apply.getUserName().contains(trim))
                temp.add(apply);
        }

        LogUtil.i("temp size=======" + temp.size());
        // Only the adapter gets the filtered copy, so lists keeps every loaded item and the next
        // search starts from the full set.
        adapter.setLists(temp);
    }

    @Override
    protected Class<FriendApply> getParseClass() {
        return FriendApply.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getApplyList;
    }

    /**
     * Posts friendId, the application id and the status; this file calls it only with status 1.
     * Server code 0 with status 1 sends the add message and fetches the friends again, and
     * onRefresh reloads so the row shows the new friendStatus. A non-zero code shows the server's
     * msg, and network errors are only logged.
     */
    private void updateState(final FriendApply data, final int status) {
        RequestParams params = Utils.getParams(Http.HOST + Http.updateStatus);
        params.addBodyParameter("friendId", "" + data.getFriendId());
        params.addBodyParameter("id", "" + data.getId());
        params.addBodyParameter("status", "" + status);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("result===" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        if (status == 1) {
                            UtilRepeatRequest.sendAddMessage("" + data.getFriendId());
                            new UtilRepeatRequest().getMyFriends();
                        }
                        onRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==" + ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

}
