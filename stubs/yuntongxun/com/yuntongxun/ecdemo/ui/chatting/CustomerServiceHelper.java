/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) customer-service start: the service answers at once. */
package com.yuntongxun.ecdemo.ui.chatting;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECError;

public class CustomerServiceHelper {

    public interface OnStartCustomerServiceListener {
        void onServiceStart(String number);

        void onError(ECError error);
    }

    /** Reports the service started, with its number to chat with. */
    public static void startService(final String number, final OnStartCustomerServiceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceStart(number);
            }
        });
    }
}
