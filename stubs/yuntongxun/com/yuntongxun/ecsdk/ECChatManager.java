/*
 * Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): sending messages. The IM runs in
 * this process only, so a sent message is stamped and reported sent; storing it is the sender's part
 * (the chat screen stores its messages, the friend commands are not stored). The cloud keeps what
 * was sent, in order.
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ECChatManager {
    /** The messages that reached the cloud, oldest first. */
    public static final List<ECMessage> sent = new CopyOnWriteArrayList<ECMessage>();

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        message.setMsgId(UUID.randomUUID().toString());
        message.setForm(ECDevice.getUserId());
        message.setMsgTime(System.currentTimeMillis());
        sent.add(message);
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
