/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) chatting helper: the IM profile version. */
package com.yuntongxun.ecdemo.ui.chatting;

public class IMChattingHelper {
    private static IMChattingHelper instance;

    /** The version of this user's IM profile, as last reported. */
    public int mServicePersonVersion;

    public static synchronized IMChattingHelper getInstance() {
        if (instance == null) {
            instance = new IMChattingHelper();
        }
        return instance;
    }
}
