/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) IM database: one SQLite file per IM
 * user, with its contacts, groups, group members and messages.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;

class IMSQLiteHelper extends SQLiteOpenHelper {
    private static IMSQLiteHelper helper;
    private static Context helperContext;

    private IMSQLiteHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /** The database of the current IM user, reopened when the user or the application changes. */
    static synchronized SQLiteDatabase db() {
        Context context = CCPAppManager.getContext();
        ClientUser user = CCPAppManager.getClientUser();
        String name = "ecdemo_" + (user == null ? "" : user.getUserId()) + ".db";
        if (helper == null || helperContext != context || !name.equals(helper.getDatabaseName())) {
            helper = new IMSQLiteHelper(context, name);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (contactid TEXT PRIMARY KEY, nickname TEXT, remark TEXT, head TEXT,"
                + " initial TEXT, phone TEXT, app_user_id INTEGER, sex INTEGER, friend_state INTEGER)");
        db.execSQL("CREATE TABLE groups_info (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT, declare_text TEXT,"
                + " group_type INTEGER, is_discuss INTEGER, is_notice INTEGER, joined INTEGER)");
        db.execSQL("CREATE TABLE group_members (groupid TEXT, contactid TEXT, PRIMARY KEY (groupid, contactid))");
        db.execSQL("CREATE TABLE im_message (id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, sessionid TEXT,"
                + " sender TEXT, receiver TEXT, text TEXT, user_data TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
