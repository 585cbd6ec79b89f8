/*
 * Downloads the current user's friend list, mirrors it into the local contact database, and sends
 * fixed-text IM messages to notify friends. getMyFriends posts a request; on a response with code
 * 0 it stores the list in friends. handleFriend then runs runnable on a new HandlerThread, which
 * maps each FriendInfo to an ECContacts, refreshes friend state, inserts the contacts and posts an
 * EventBus event tagged updateFriendSuccess. isGetting keeps a second fetch from starting while
 * one is in flight. The static senders attach the sender's name and photo as user data and pass
 * the message to the chat manager.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.FriendInfo;
import cn.ixrevel.guanaijiajia.bean.UserBean;

import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UtilRepeatRequest {

    /**
     * Set before the request and cleared in every callback, so calls made while a fetch is running
     * are dropped rather than queued.
     */
    private boolean isGetting = false;
    /**
     * Written on the callback thread and read by runnable on the insert thread; it stays null
     * until the first successful fetch.
     */
    private ArrayList<FriendInfo> friends;
    private Handler handler;

    public void getMyFriends() {
        if (!isGetting) {
            isGetting = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.getFriendList);
            params.addBodyParameter("status", "1");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isGetting = false;
                    LogUtil.i("result====" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only code 0 replaces friends; any other code leaves the previous list in
                        // place.
                        if (object.getInt("code") == 0) {
                            friends = GsonTools.fromJsonArray(object.getString("data"),FriendInfo.class);
                            handleFriend();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isGetting = false;
                    LogUtil.i("error=======" + ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    isGetting = false;
                }

                @Override
                public void onFinished() {
                    isGetting = false;
                }
            });
        }
    }

    /**
     * Builds one contact per friend, then updates the database. It runs even when friends is null;
     * in that case an empty list is inserted and the event is still posted.
     */
    private  Runnable runnable = new Runnable() {
        @Override
        public void run() {

            ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
            if (null != friends) {
                for (int i = 0; i < friends.size(); i++) {

                    FriendInfo friendInfo = friends.get(i);
                    ECContacts contact = new ECContacts(friendInfo.getFriendId() + "");
                    contact.setPhoneNumber(friendInfo.getPhone());
                    contact.setFriendStatus(friendInfo.getFriendStatus());

                    contact.setNickname(friendInfo.getUserName());
                    contact.setHead(friendInfo.getPhoto());
                    contact.setAppUserId(friendInfo.getFriendId());
                    contact.setRemarkName(friendInfo.getRemark());
                    // The name used for the initial prefers the remark and falls back to the user
                    // name; only its first character goes to PinYinUtil, and a blank name gives an
                    // empty initial.
                    String name = friendInfo.getRemark();
                    if (TextUtils.isEmpty(name)) {
                        name =  friendInfo.getUserName();
                    }
                    if (!TextUtils.isEmpty(name) && name.length() > 0) {
                        contact.setInitial(PinYinUtil.getFirstSpell(name.substring(0, 1)));
                    } else {
                        contact.setInitial("");
                    }
                    contacts.add(contact);
                }
            }
            ContactSqlManager.updateFriendState();
            ArrayList<Long> rows = ContactSqlManager.insertFriend(contacts);
            LogUtil.i("size=====================" + contacts.size() + "////" + rows.size());
            // Subscribers listening on the updateFriendSuccess tag receive an empty string as
            // payload.
            EventBus.getDefault().post("", updateFriendSuccess);

        }
    };

    private void handleFriend() {
        // Each handleFriend call starts its own HandlerThread to run the insert; it ends once the
        // insert has run.
        HandlerThread thread = new HandlerThread("insertData");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(runnable);
        // quitSafely still delivers the runnable already posted before the looper stops, so the
        // thread ends after one insert.
        thread.quitSafely();

    }
    public static final String updateFriendSuccess = "UPDATE_FRIEND_NEW";
    public static void sendAddMessage(String sendTo) {
        sendTxtMessage("AgreeAddFriend|frendId*_@_*|frendId*#@#*|AgreeAddFriend", sendTo);
    }
    /**
     * 发送删除好友的消息
     *
     * @param sendTo 好友的id
     */
    public static void sendDeleteMessage(String sendTo) {
        sendTxtMessage("delFriend|frendId*_@_*|frendId*#@#*|delFriend", sendTo);
    }

    public static void sendApplyMessage(String sendTo) {
        sendTxtMessage("you_have_new_apply|frendId*_@_*|frendId*#@#*|you_have_new_apply", sendTo);
    }

    public static void sendTxtMessage(String txt, String sendTo) {

        try {
            ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
            UserBean userBean = SpUtils.getUserInfo();
            // The sender's nickname and photo, joined by #@#, travel as user data for the
            // receiver.
            ecMessage.setUserData(userBean.getUserName() + "#@#" + userBean.getPhoto());//昵称 头像
            ecMessage.setTo(sendTo);
            ECTextMessageBody textMessageBody = new ECTextMessageBody(txt);
            ecMessage.setBody(textMessageBody);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(ecMessage, new SendListener());
        } catch (Exception e) {
            // Any failure while building or sending is only printed, so callers get no result.
            e.printStackTrace();
        }
    }
    /**
     * Both callbacks are empty, so send outcomes and progress are ignored.
     */
    static class SendListener implements ECChatManager.OnSendMessageListener {

        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
        }
    }

}
