/*
 * Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): the IM device. There is no IM
 * cloud; login only records the account, and the managers work in this process.
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public enum ECConnectState {CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS}

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    private static String userId;
    private static int personVersion;
    private static ECChatManager chatManager;
    private static ECGroupManager groupManager;
    private static OnChatReceiveListener receiveListener;

    /** Logs the account in; personVersion is the version of its stored profile. */
    public static synchronized void login(String account, int version) {
        userId = account;
        personVersion = version;
        chatManager = new ECChatManager();
        groupManager = new ECGroupManager();
    }

    public static synchronized void unInitial() {
        userId = null;
        chatManager = null;
        groupManager = null;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * Stands in for the cloud: a message from another IM account (its form and to set) arrives here
     * and goes to the receive listener on the main thread. Nothing arrives while logged out.
     */
    public static void deliver(final ECMessage message) {
        final OnChatReceiveListener listener = receiveListener;
        if (userId == null || listener == null) {
            return;
        }
        message.setMsgId(java.util.UUID.randomUUID().toString());
        message.setMsgTime(System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnReceivedMessage(message);
            }
        });
    }

    public static String getUserId() {
        return userId;
    }

    /** Null until an account is logged in. */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECGroupManager getECGroupManager() {
        return groupManager;
    }

    /** Each change of the profile raises its version by one. */
    public static void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        final int version;
        synchronized (ECDevice.class) {
            version = ++personVersion;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSetPersonInfoComplete(new ECError(200), version);
            }
        });
    }
}
