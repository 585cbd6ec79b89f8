/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) observer of the message store. */
package com.yuntongxun.ecdemo.storage;

public interface OnMessageChange {
    /** Called on the UI thread after the messages of a session changed. */
    void onChanged(String sessionId);
}
