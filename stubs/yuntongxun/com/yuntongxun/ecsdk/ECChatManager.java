/*
 * Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): sending messages. The IM runs in
 * this process only, so a sent message is stored in the ecdemo message store and reported sent.
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecdemo.storage.IMessageSqlManager;

import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        message.setMsgId(UUID.randomUUID().toString());
        message.setForm(ECDevice.getUserId());
        message.setMsgTime(System.currentTimeMillis());
        IMessageSqlManager.insertIMessage(message);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendMessageComplete(new ECError(200), message);
                }
            });
        }
    }
}
