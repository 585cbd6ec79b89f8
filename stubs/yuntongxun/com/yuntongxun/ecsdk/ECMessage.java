/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): an IM message (text only). */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ECMessage {
    public enum Type {TXT}

    private String msgId;
    /** Sender's IM account. */
    private String form;
    /** Receiver: a user's IM account or a group id; the session of the message. */
    private String to;
    private String userData;
    private ECTextMessageBody body;
    private long msgTime;

    public static ECMessage createECMessage(Type type) {
        return new ECMessage();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECTextMessageBody getBody() {
        return body;
    }

    public void setBody(ECTextMessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
