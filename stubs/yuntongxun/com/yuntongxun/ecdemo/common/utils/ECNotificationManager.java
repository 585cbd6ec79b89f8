/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) IM notifications. */
package com.yuntongxun.ecdemo.common.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.yuntongxun.ecdemo.common.CCPAppManager;

public class ECNotificationManager {
    private static ECNotificationManager instance;

    public static synchronized ECNotificationManager getInstance() {
        if (instance == null) {
            instance = new ECNotificationManager();
        }
        return instance;
    }

    /** Removes every notification the app shows. */
    public void forceCancelNotification() {
        Context context = CCPAppManager.getContext();
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
