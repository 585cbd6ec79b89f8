/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) message store, in the IM database.
 * A session is the other party of a message (a user's IM account or a group id); the conversations
 * are built from the stored messages, one per session. Observers hear of each change.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMessageSqlManager {
    private static final List<OnMessageChange> observers = new CopyOnWriteArrayList<OnMessageChange>();

    public static void registerMsgObserver(OnMessageChange observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        observers.remove(observer);
    }

    /**
     * Stores a message in the session of the other party: the receiver of a sent message or of a
     * group's message, else the sender.
     */
    public static void insertIMessage(ECMessage message) {
        String session = message.getTo();
        if (!session.startsWith("g") && !TextUtils.equals(message.getForm(), ECDevice.getUserId())) {
            session = message.getForm();
        }
        ContentValues values = new ContentValues();
        values.put("msgid", message.getMsgId());
        values.put("sessionid", session);
        values.put("sender", message.getForm());
        values.put("receiver", message.getTo());
        values.put("text", message.getBody() == null ? "" : message.getBody().getMessage());
        values.put("user_data", message.getUserData());
        values.put("create_time", message.getMsgTime());
        IMSQLiteHelper.db().insert("im_message", null, values);
        notifyChanged(session);
    }

    /** Deletes every message of the session, and so its conversation. */
    public static void deleteChattingMessage(String sessionId) {
        IMSQLiteHelper.db().delete("im_message", "sessionid = ?", new String[]{sessionId});
        notifyChanged(sessionId);
    }

    /** The messages of one session, oldest first. */
    public static ArrayList<ECMessage> queryIMessages(String sessionId) {
        ArrayList<ECMessage> messages = new ArrayList<ECMessage>();
        Cursor c = IMSQLiteHelper.db().query("im_message", null, "sessionid = ?", new String[]{sessionId},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
                message.setMsgId(c.getString(c.getColumnIndex("msgid")));
                message.setForm(c.getString(c.getColumnIndex("sender")));
                message.setTo(c.getString(c.getColumnIndex("receiver")));
                message.setBody(new ECTextMessageBody(c.getString(c.getColumnIndex("text"))));
                message.setUserData(c.getString(c.getColumnIndex("user_data")));
                message.setMsgTime(c.getLong(c.getColumnIndex("create_time")));
                messages.add(message);
            }
        } finally {
            c.close();
        }
        return messages;
    }

    /**
     * One conversation per session with its last message, newest first. Its name is the contact's
     * remark or nickname, the group's name, or else the session id.
     */
    public static ArrayList<Conversation> queryConversations() {
        ArrayList<Conversation> conversations = new ArrayList<Conversation>();
        Cursor c = IMSQLiteHelper.db().rawQuery("SELECT m.sessionid, m.text, m.create_time,"
                + " COALESCE(NULLIF(ct.remark, ''), NULLIF(ct.nickname, ''), g.name, m.sessionid)"
                + " FROM im_message m LEFT JOIN contacts ct ON ct.contactid = m.sessionid"
                + " LEFT JOIN groups_info g ON g.groupid = m.sessionid"
                + " WHERE m.id IN (SELECT MAX(id) FROM im_message GROUP BY sessionid)"
                + " ORDER BY m.create_time DESC, m.id DESC", null);
        try {
            while (c.moveToNext()) {
                conversations.add(new Conversation(c.getString(0), c.getString(3), c.getString(1), c.getLong(2)));
            }
        } finally {
            c.close();
        }
        return conversations;
    }

    private static void notifyChanged(final String sessionId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMessageChange observer : observers) {
                    observer.onChanged(sessionId);
                }
            }
        });
    }
}
