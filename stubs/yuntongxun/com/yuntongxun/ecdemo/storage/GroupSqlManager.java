/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) group store, with the members, in the IM database. */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;

public class GroupSqlManager {

    /**
     * Stores the group, replacing a stored one; join tells whether this user is a member. The two
     * other flags are vendor options this stand-in does not keep.
     */
    public static void insertGroup(ECGroup group, boolean join, boolean option1, boolean option2) {
        ContentValues values = new ContentValues();
        values.put("groupid", group.getGroupId());
        values.put("name", group.getName());
        values.put("owner", group.getOwner());
        values.put("declare_text", group.getDeclare());
        values.put("group_type", group.getGroupType());
        values.put("is_discuss", group.isDiscuss() ? 1 : 0);
        values.put("is_notice", group.isNotice() ? 1 : 0);
        values.put("joined", join ? 1 : 0);
        IMSQLiteHelper.db().insertWithOnConflict("groups_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ECGroup getECGroup(String groupId) {
        ArrayList<ECGroup> groups = query("groupid = ?", new String[]{groupId});
        return groups.isEmpty() ? null : groups.get(0);
    }

    /** The stored groups, by name. */
    public static ArrayList<ECGroup> getGroups() {
        return query(null, null);
    }

    /** Adds the IM accounts to the group's members; one already in stays once. */
    public static void insertGroupMembers(String groupId, String[] members) {
        for (String member : members) {
            ContentValues values = new ContentValues();
            values.put("groupid", groupId);
            values.put("contactid", member);
            IMSQLiteHelper.db().insertWithOnConflict("group_members", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** The IM accounts of the group's members. */
    public static ArrayList<String> getGroupMembers(String groupId) {
        ArrayList<String> members = new ArrayList<String>();
        Cursor c = IMSQLiteHelper.db().query("group_members", new String[]{"contactid"}, "groupid = ?",
                new String[]{groupId}, null, null, null);
        try {
            while (c.moveToNext()) {
                members.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return members;
    }

    public static boolean getJoinState(String groupId) {
        return readFlag("joined", groupId);
    }

    public static boolean isGroupNotify(String groupId) {
        return readFlag("is_notice", groupId);
    }

    public static void updateGroupNotify(String groupId, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("is_notice", notify ? 1 : 0);
        IMSQLiteHelper.db().update("groups_info", values, "groupid = ?", new String[]{groupId});
    }

    private static boolean readFlag(String column, String groupId) {
        Cursor c = IMSQLiteHelper.db().query("groups_info", new String[]{column}, "groupid = ?",
                new String[]{groupId}, null, null, null);
        try {
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    private static ArrayList<ECGroup> query(String where, String[] args) {
        ArrayList<ECGroup> groups = new ArrayList<ECGroup>();
        Cursor c = IMSQLiteHelper.db().query("groups_info", null, where, args, null, null, "name");
        try {
            while (c.moveToNext()) {
                ECGroup group = new ECGroup();
                group.setGroupId(c.getString(c.getColumnIndex("groupid")));
                group.setName(c.getString(c.getColumnIndex("name")));
                group.setOwner(c.getString(c.getColumnIndex("owner")));
                group.setDeclare(c.getString(c.getColumnIndex("declare_text")));
                group.setGroupType(c.getInt(c.getColumnIndex("group_type")));
                group.setIsDiscuss(c.getInt(c.getColumnIndex("is_discuss")) == 1);
                group.setIsNotice(c.getInt(c.getColumnIndex("is_notice")) == 1);
                groups.add(group);
            }
        } finally {
            c.close();
        }
        return groups;
    }
}
