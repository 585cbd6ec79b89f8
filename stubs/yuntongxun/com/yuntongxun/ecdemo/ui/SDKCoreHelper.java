/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) IM connection: init reports
 * connecting, then logs the saved IM user into the in-process IM (incoming messages to
 * IMChattingHelper) and broadcasts the connection, as the real one does after the cloud answers.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;

public class SDKCoreHelper {
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_LOGOUT = "com.yuntongxun.ECDemo_logout";

    private static ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;

    /** Connects with the client user, or else the one saved in SETTINGS_REGIST_AUTO; without one it stays unconnected. */
    public static void init(Context context) {
        CCPAppManager.setContext(context);
        ClientUser user = CCPAppManager.getClientUser();
        if (user == null) {
            ECPreferenceSettings setting = ECPreferenceSettings.SETTINGS_REGIST_AUTO;
            user = ClientUser.from(ECPreferences.getSharedPreferences().getString(setting.getId(), (String) setting.getDefaultValue()));
            CCPAppManager.setClientUser(user);
        }
        if (user == null) {
            return;
        }
        // connecting until the IM answers, on the main looper
        final ClientUser account = user;
        final Context app = context.getApplicationContext();
        connectState = ECDevice.ECConnectState.CONNECTING;
        broadcast(app, ACTION_SDK_CONNECT);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (CCPAppManager.getClientUser() != account) {
                    return;
                }
                ECDevice.login(account.getUserId(), account.getpVersion());
                ECDevice.setOnChatReceiveListener(IMChattingHelper.getInstance());
                connectState = ECDevice.ECConnectState.CONNECT_SUCCESS;
                broadcast(app, ACTION_SDK_CONNECT);
            }
        });
    }

    public static ECDevice.ECConnectState getConnectState() {
        return connectState;
    }

    /** Null while not connected. */
    public static ECGroupManager getECGroupManager() {
        return ECDevice.getECGroupManager();
    }

    /** Disconnects and forgets the client user; isNotice also broadcasts the logout. */
    public static void logout(boolean isNotice) {
        ECDevice.unInitial();
        connectState = ECDevice.ECConnectState.CONNECT_FAILED;
        CCPAppManager.setClientUser(null);
        Context context = CCPAppManager.getContext();
        if (isNotice && context != null) {
            broadcast(context, ACTION_LOGOUT);
        }
    }

    private static void broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", 200);
        context.sendBroadcast(intent);
    }
}
