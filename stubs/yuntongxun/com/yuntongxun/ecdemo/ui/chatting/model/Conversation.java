/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) conversation: one session's last message. */
package com.yuntongxun.ecdemo.ui.chatting.model;

public class Conversation {
    private final String sessionId;
    private final String username;
    private final String content;
    private final long dateTime;

    public Conversation(String sessionId, String username, String content, long dateTime) {
        this.sessionId = sessionId;
        this.username = username;
        this.content = content;
        this.dateTime = dateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The session's contact or group name. */
    public String getUsername() {
        return username;
    }

    /** The text of the last message. */
    public String getContent() {
        return content;
    }

    /** The time of the last message, in milliseconds. */
    public long getDateTime() {
        return dateTime;
    }
}
