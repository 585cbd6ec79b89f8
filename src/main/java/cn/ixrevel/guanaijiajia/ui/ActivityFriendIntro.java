/*
 * Shows a contact's profile, passed as an ECContacts Parcelable in the "data" extra, and lets the
 * user chat, set a remark, view the department or photos, and add or delete the friend. onCreate
 * shows the avatar from the contact at once and calls getUserInfo. Its response fills friendInfo
 * and calls updateInfo, which fills in the fields and the photo strip and, through setState, the
 * friend buttons. FriendIntroClick acts on friendInfo, and addFriend posts add or delete requests,
 * guarded by isAdding so that only one runs at a time. A successful delete clears local chat
 * messages, posts the contact on EventBus under "delete_friend", sends a delete message and closes
 * the screen.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.FriendSimpleInfo;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;
import cn.ixrevel.guanaijiajia.ui.friendcircle.IndexNumberInfoActivity;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 好友资料界面
 */
@ContentView(R.layout.activity_friend_intro)
public class ActivityFriendIntro extends ActivityBase {
    @ViewInject(R.id.iv_avatar)
    ImageView iv_avatar;
    @ViewInject(R.id.layout_set_tag)
    View layout_set_tag;
    @ViewInject(R.id.tv_friend_state)
    TextView tv_friend_state;
    @ViewInject(R.id.tv_go_chat)
    TextView tv_go_chat;
    @ViewInject(R.id.layout_photos)
    LinearLayout layout_photos;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_nick_name)
    TextView tv_nick_name;
    @ViewInject(R.id.tv_depart)
    TextView tv_depart;
    private boolean isME = false;  // 是否是自己
    /**
     * Required. onCreate finishes at once when the "data" extra is missing.
     */
    ECContacts contact;
    private boolean isAdding = false; //请求中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = getIntent().getParcelableExtra("data");
        // finish does not end onCreate, so the else branch is what keeps the code below from
        // dereferencing a null contact.
        if (contact == null) finish();
        else {
            // The contact id string is compared with the logged-in user's id turned into a string,
            // so it is the user's own profile only when they match exactly.
            isME = TextUtils.equals(contact.getContactid(), "" + SpUtils.getUserInfo().getUserId());
            toolbar_title.setText(R.string.title_friend_info);
            ImageLoader.getInstance().displayImage(contact.getHead(), iv_avatar, Utils.getHeaderOption());
            getUserInfo();
        }
    }

    /**
     * On the user's own profile nothing is changed, so the views keep their layout visibility. For
     * a friend, the state button shows the delete label and the chat button and tag row are shown.
     * Otherwise it shows the add label and both are hidden.
     */
    private void setState(boolean isFriend) {
        if (!isME) {
            tv_friend_state.setText(isFriend ? R.string.friend_go_chat_delete : R.string.friend_go_chat_add);
            tv_friend_state.setVisibility(View.VISIBLE);
            tv_go_chat.setVisibility(isFriend ? View.VISIBLE : View.GONE);
            layout_set_tag.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * friendInfo is null until getUserInfo returns, so taps on tag, department and photos are
     * ignored until then.
     */
    @Event({R.id.layout_set_tag, R.id.layout_depart, R.id.layout_photo, R.id.tv_go_chat, R.id.tv_friend_state, R.id.iv_avatar})
    private void FriendIntroClick(View view) {
        switch (view.getId()) {
            case R.id.layout_set_tag:
                if (friendInfo != null) startActivity(new Intent(this, ActivitySetRemark.class).putExtra("data", friendInfo));
                break;
            case R.id.layout_depart:
                if (friendInfo != null) startActivity(new Intent(this, ActivityDepartmentShow.class).putExtra("data", friendInfo));
                break;
            case R.id.layout_photo:
                if (friendInfo != null) {
                    // The contact's id is combined with fields from the loaded friendInfo, and the
                    // last argument is empty.
                    BranchUserinfo info = new BranchUserinfo("" + contact.getContactid(), friendInfo.getUserName(), friendInfo.getUserPhoto(), friendInfo.getThirdDepmentName(), "");
                    startActivity(IndexNumberInfoActivity.createIntent(this, info, ""));
                }
                break;
            case R.id.tv_go_chat:
                // Chat opens with the contact's id and nickname from the Intent and does not need
                // friendInfo.
                CCPAppManager.startChattingAction(this, contact.getContactid(), contact.getNickname(), true);
                break;
            case R.id.tv_friend_state:
                // The branch uses the server's friendStatus, as the button text does (the button
                // shows once friendInfo is loaded). Only deletion asks for confirmation, with
                // deleteType 1.
                if (friendInfo.getFriendStatus() == 1) {
                    // The delete request runs only from the dialog's OK listener.
                    FragmentDiaOkCancel.create("温馨提示", "你确定要删除好友?").setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend(false, contact.getContactid(), 1);
                        }
                    }).show(getSupportFragmentManager(), "deleteFriend");
                } else addFriend(true, contact.getContactid(), 0);
                break;
        }
    }

    /**
     * isAdding is set before the post and cleared in onFinished, so a second tap while a request
     * is pending returns at once. Only deletes send deleteType.
     */
    private void addFriend(final boolean add, final String friendId, int deleteType) { //请求添加或删除好友
        if (isAdding) return;
        else isAdding = true;
        RequestParams params = Utils.getParams(Http.HOST + (add ? Http.addFriend : Http.deleteFriend));
        params.addBodyParameter("friendId", "" + friendId);
        if (!add) params.addBodyParameter("deleteType", "" + deleteType);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result==" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // A successful add does not change the buttons. It only sends an apply
                        // message and tells the user to wait for the other side to accept.
                        if (add) {
                            UtilRepeatRequest.sendApplyMessage(friendId + "");
                            showToast("申请信息已发送，等待对方同意");
                        } else {
                            showToast("删除好友成功");
                            // Local chat history is cleared, and friendStatus is set to 0 before
                            // the contact is posted, so subscribers to "delete_friend" see it as
                            // no longer a friend. The screen then closes.
                            IMessageSqlManager.deleteChattingMessage(friendId + "");
                            contact.setFriendStatus(0);
                            EventBus.getDefault().post(contact, "delete_friend");
                            UtilRepeatRequest.sendDeleteMessage(friendId + "");
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===" + ex.toString());
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The guard is reset here rather than in onSuccess, so error and cancel paths also
                // allow a new request.
                isAdding = false;
            }
        });
    }

    /**
     * Stays null until getUserInfo's response parses. The click handlers check it before using it
     * for tag, department and photos.
     */
    FriendSimpleInfo friendInfo;


    /**
     * DefaultCallBack passes the response data to handData. If parsing throws, friendInfo stays
     * unset and the screen keeps showing only the avatar from the Intent.
     */
    private void getUserInfo() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getFriendsInfo);
        params.addBodyParameter("friendUserId", contact.getContactid());

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                try {
                    friendInfo = GsonTools.changeGsonToBean(data, FriendSimpleInfo.class);
                    updateInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateInfo() {
        ImageLoader.getInstance().displayImage(friendInfo.getUserPhoto(), iv_avatar, Utils.getHeaderOption());
        tv_name.setText(friendInfo.getUserName());
        tv_nick_name.setText(friendInfo.getRemark());
        tv_depart.setText(friendInfo.getFristDepmentName());
        setState(friendInfo.getFriendStatus() == 1);
        ArrayList<String> photos = friendInfo.getPhotos();
        // Each photo is a square a quarter of the strip's width, so four fit in a row: a
        // 1080-pixel strip gives 270-pixel squares, with the 8-pixel padding inside each square.
        int width = layout_photos.getWidth() / 4;
        // Views from any earlier call are removed first, so calling updateInfo again does not
        // duplicate the photos.
        layout_photos.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            imageView.setPadding(8, 8, 8, 8);
            ImageLoader.getInstance().displayImage(photos.get(i), imageView, Utils.getPicOption());
            layout_photos.addView(imageView);
        }
    }
}
