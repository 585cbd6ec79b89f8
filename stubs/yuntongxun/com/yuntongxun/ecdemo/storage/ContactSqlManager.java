/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) contact store: contacts, and which
 * of them are friends (friend_state 1), in the IM database.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

public class ContactSqlManager {

    /** Stores the contact; replace overwrites a stored one, else a stored one is kept. */
    public static void insertContact(ECContacts contact, int sex, boolean replace) {
        ContentValues values = toValues(contact);
        values.put("sex", sex);
        IMSQLiteHelper.db().insertWithOnConflict("contacts", null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Stores each friend with its friend state, replacing stored rows; gives the row ids. */
    public static ArrayList<Long> insertFriend(ArrayList<ECContacts> friends) {
        ArrayList<Long> rows = new ArrayList<Long>();
        SQLiteDatabase db = IMSQLiteHelper.db();
        db.beginTransaction();
        try {
            for (ECContacts friend : friends) {
                rows.add(db.insertWithOnConflict("contacts", null, toValues(friend), SQLiteDatabase.CONFLICT_REPLACE));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    /** Marks every contact as no friend. */
    public static void updateFriendState() {
        ContentValues values = new ContentValues();
        values.put("friend_state", 0);
        IMSQLiteHelper.db().update("contacts", values, null, null);
    }

    /** Marks one contact as no friend. */
    public static void updateFriendState(String contactId) {
        ContentValues values = new ContentValues();
        values.put("friend_state", 0);
        IMSQLiteHelper.db().update("contacts", values, "contactid = ?", new String[]{contactId});
    }

    public static ArrayList<ECContacts> getContactsFriend() {
        return query("friend_state = 1", null);
    }

    public static ECContacts getContact(String contactId) {
        ArrayList<ECContacts> contacts = query("contactid = ?", new String[]{contactId});
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    private static ArrayList<ECContacts> query(String where, String[] args) {
        ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
        Cursor c = IMSQLiteHelper.db().query("contacts", null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ECContacts contact = new ECContacts(c.getString(c.getColumnIndex("contactid")));
                contact.setNickname(c.getString(c.getColumnIndex("nickname")));
                contact.setRemarkName(c.getString(c.getColumnIndex("remark")));
                contact.setHead(c.getString(c.getColumnIndex("head")));
                contact.setInitial(c.getString(c.getColumnIndex("initial")));
                contact.setPhoneNumber(c.getString(c.getColumnIndex("phone")));
                contact.setAppUserId(c.getInt(c.getColumnIndex("app_user_id")));
                contact.setFriendStatus(c.getInt(c.getColumnIndex("friend_state")));
                contacts.add(contact);
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    private static ContentValues toValues(ECContacts contact) {
        ContentValues values = new ContentValues();
        values.put("contactid", contact.getContactid());
        values.put("nickname", contact.getNickname());
        values.put("remark", contact.getRemarkName());
        values.put("head", contact.getHead());
        values.put("initial", contact.getInitial());
        values.put("phone", contact.getPhoneNumber());
        values.put("app_user_id", contact.getAppUserId());
        values.put("friend_state", contact.getFriendStatus());
        return values;
    }
}
