/*
 * Shows toast messages from any thread by posting the work to a handler on the main looper. The
 * runnable then either creates the one shared Toast or reuses it, replacing its text and duration
 * before showing it. The context for the first Toast comes from OverrideSDKManager.getContext(). A
 * lock guards the shared instance, and any exception raised while building or showing the toast is
 * printed and swallowed.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.ecdemo.common.OverrideSDKManager;

public class ToastUtil {

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
     * called showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first message is shown; after that, the same instance is reused for every
     * later message.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    // 主线程里显示
    public static void showMessage(final CharSequence msg, final int len) {
        // Null text, or text equal to the empty String, is logged and dropped before anything is
        // posted.
        if (msg == null || msg.equals("")) {
            LogUtil.w("[ToastUtil] response message is null.");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    try {
                        // The existing toast is updated in place rather than a new one being
                        // created for each message.
                        if (toast != null) {
                            toast.setText(msg);
                            toast.setDuration(len);
                        } else {
                            toast = Toast.makeText(OverrideSDKManager.getContext(), msg, len);
                        }
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes a string resource id, which setText and makeText resolve, and otherwise follows the
     * same post, lock and reuse steps as the text version.
     */
    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    try {
                        if (toast != null) {
                            toast.setText(msg);
                            toast.setDuration(len);
                        } else {
                            toast = Toast.makeText(OverrideSDKManager.getContext(), msg, len);
                        }
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
