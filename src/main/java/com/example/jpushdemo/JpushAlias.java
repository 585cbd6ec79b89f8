/*
 * Sets a JPush alias through a static Handler, so the first attempt and every retry run as
 * messages on the handler's thread. setAlias keeps the Context in a static field and posts the
 * alias. The handler calls setAliasAndTags with null tags, and when the callback gets code 6002 it
 * reposts the same alias after 30 seconds.
 */
package com.example.jpushdemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JpushAlias {
    private static final int MSG_SET_ALIAS = 1001;
    public static Context mContext;

    private static TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            System.out.println("jpush  code=====" + code + "  alias=" + alias);
            switch (code) {
                case 0:
                    break;
                case 6002://需要重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 30 * 1000);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have a Looper.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    public static void setAlias(Context context, String alias) {
        mContext = context;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
