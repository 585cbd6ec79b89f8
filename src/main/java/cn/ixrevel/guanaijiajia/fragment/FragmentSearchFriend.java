/*
 * Searches users by name and lets the current user add them as friends or chat with them. The
 * search term comes from the "search" argument or from filter(), and getParams() sends it as
 * userName to the search endpoint that the refresh base class requests in pages of 20. Each result
 * row chooses its buttons from the user id and the friend flag. addFriend() posts the request
 * while the isAdding flag stops a second request from starting until the first finishes.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartMember;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendIntro;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>搜索好友</p>
 */
public class FragmentSearchFriend extends FragmentBaseRefresh<DepartMember> {
    /**
     * Starts empty, so a fragment without arguments sends a blank userName.
     */
    private String search = "";
    /**
     * Set when a friend request is posted and cleared in onFinished, which runs after success,
     * error or cancellation. Taps made in between are ignored.
     */
    private boolean isAdding = false;

    @Override
    public void changeSomething() {
        // cacheEnable is turned off and pull-to-refresh is disabled, so a new search is run
        // through filter().
        cacheEnable = false;
        if (getArguments() != null) {
            search = getArguments().getString("search");
        }
        tv_empty=null;
        srf_layout.setEnabled(false);
        pageSize = 20;
        adapter = new MySimpleRvAdapter<DepartMember>(lists) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_add_friend_user;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, final DepartMember data) {
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setImageUri(R.id.iv_avatar, data.getUserPhoto(), Utils.getHeaderOption());
                TextView tv_add = holder.getView(R.id.tv_add);
                final TextView tv_chat = holder.getView(R.id.tv_chat);
                // There are three cases. The row for the logged-in user shows neither button, an
                // existing friend (isFriend 1) gets only chat, and anyone else gets only add. Both
                // listeners are set in every case, since views marked GONE receive no clicks.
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
                    @Override
                    public void onClick(View v) {
                        addFriend(true, data.getUserId(), 0);
                    }
                });
                tv_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a chat using the user id as a string plus the display name.
                        CCPAppManager.startChattingAction(getActivity(), data.getUserId() + "", data.getUserName());
                    }
                });
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile screen with a contact built from only the id and the
                        // photo.
                        ECContacts contact = new ECContacts(data.getUserId() + "");
                        contact.setHead(data.getUserPhoto());
                        startActivity(new Intent(getActivity(), ActivityFriendIntro.class).putExtra("data", contact));
                    }
                });

            }
        };
    }

    @Override
    public Class<DepartMember> getParseClass() {
        return DepartMember.class;
    }

    public void filter(final String search) {
        this.search = search;
        // Resetting to page 1 makes the new term start a fresh first page instead of continuing
        // the previous search's paging.
        pageNum = 1;
        postHttp();
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("userName", search);
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.findSearchUser;
    }

    private void addFriend(final boolean add, final int friendId, final int deleteType) {
        if (!isAdding) {
            isAdding = true;
            // add picks the add endpoint; false picks the delete endpoint and also sends
            // deleteType.
            RequestParams params = Utils.getParams(Http.HOST + (add ? Http.addFriend : Http.deleteFriend));
            params.addBodyParameter("friendId", "" + friendId);
            if (!add) {
                params.addBodyParameter("deleteType", "" + deleteType);
            }

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    LogUtil.i("result==" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-zero code shows the server's own message. Code 0 also sends an
                        // apply message to the friend through UtilRepeatRequest. A response that
                        // is not JSON, or that lacks these fields, only prints the exception and
                        // shows no toast.
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            UtilRepeatRequest.sendApplyMessage(friendId + "");
                            showToast("已发送申请信息，等待对方同意");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(final Throwable ex, final boolean isOnCallback) {
                    LogUtil.i("error===" + ex.toString());
                    showToast("连接服务器异常");
                }

                @Override
                public void onCancelled(final CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    isAdding = false;
                }
            });
        }
    }
}
