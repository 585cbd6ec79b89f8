/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) chatting helper: the IM profile
 * version, and the receiver of incoming messages. The app's friend commands (EckUtils) go to
 * OverrideSDKManager's special-due listener; other messages are stored.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import com.yuntongxun.ecdemo.common.OverrideSDKManager;
import com.yuntongxun.ecdemo.my.EckUtils;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

public class IMChattingHelper implements OnChatReceiveListener {
    private static IMChattingHelper instance;

    /** The version of this user's IM profile, as last reported. */
    public int mServicePersonVersion;

    public static synchronized IMChattingHelper getInstance() {
        if (instance == null) {
            instance = new IMChattingHelper();
        }
        return instance;
    }

    @Override
    public void OnReceivedMessage(ECMessage message) {
        String text = message.getBody() == null ? "" : message.getBody().getMessage();
        OverrideSDKManager.SpecialDueListener listener = OverrideSDKManager.getManager().getSpecialDueListener();
        boolean command = EckUtils.you_have_new_apply.equals(text) || EckUtils.you_had_be_accept.equals(text)
                || EckUtils.you_had_be_delete.equals(text);
        if (!command) {
            IMessageSqlManager.insertIMessage(message);
        } else if (listener == null) {
            return;
        } else if (EckUtils.you_have_new_apply.equals(text)) {
            // the sender's user data is "name#@#photo"
            String userData = message.getUserData() == null ? "" : message.getUserData();
            listener.you_have_new_apply(userData.split(EckUtils.split)[0]);
        } else if (EckUtils.you_had_be_accept.equals(text)) {
            listener.you_had_been_add();
        } else {
            listener.you_had_been_delete();
        }
    }
}
