/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) log helper. */
package com.yuntongxun.ecdemo.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ECDemo";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
