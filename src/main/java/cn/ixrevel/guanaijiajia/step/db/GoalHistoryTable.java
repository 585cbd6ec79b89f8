/*
 * Keeps dated goal records per member in goal_history, whose primary key is member_id plus ymd, so
 * a member has at most one goal per ymd value. addData and insertOrReplace write the same eight
 * columns and differ only when that key already exists; queryData returns the row with the
 * greatest ymd. Every method opens its own connection through the BaseDB helper and closes it
 * before returning.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixrevel.guanaijiajia.step.entry.Goal;

/*目标历史表*/
public class GoalHistoryTable extends BaseDB {
	
	SQLiteDatabase db = null;
	
	public GoalHistoryTable(Context context) {
		super(context);
	}
	
    /*添加目标历史信息
	 * INSERT INTO 表名称 VALUES (值1, 值2,....)
	 * INSERT INTO table_name (列1, 列2,...) VALUES (值1, 值2,....)*/
    public void addData(Goal goal) {
		
		ContentValues value = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		value.put(MyDBOpenHelper.YMD, goal.getYmd());
        value.put(MyDBOpenHelper.MEMBER_ID, goal.getMember_id());
        value.put(MyDBOpenHelper.MODE, goal.getMode());
        value.put(MyDBOpenHelper.CALORIE, goal.getCalorie());
		value.put(MyDBOpenHelper.DISTANCE, goal.getDistance());
        value.put(MyDBOpenHelper.STEP, goal.getStep());
        value.put(MyDBOpenHelper.SLIM_MONTH, goal.getSlim_month());
        value.put(MyDBOpenHelper.SLIM_WEIGHT, goal.getSlim_weight());
		
		// If the member already has a row for this ymd, the primary key blocks the insert and
		// nothing is written; insert returns -1 rather than throwing.
		db.insert(MyDBOpenHelper.GOAL_HISTORY_TABLE, MyDBOpenHelper.YMD, value);

		db.close();
	}
	
    /*更新或者插入单条目标历史信息
	 * INSERT INTO 表名称 VALUES (值1, 值2,....)
	 * INSERT INTO table_name (列1, 列2,...) VALUES (值1, 值2,....)
	 * 如果存在值为冲突的数据，执行替换*/
    public void insertOrReplace(Goal goal) {
		
		ContentValues value = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		value.put(MyDBOpenHelper.YMD, goal.getYmd());
        value.put(MyDBOpenHelper.MEMBER_ID, goal.getMember_id());
        value.put(MyDBOpenHelper.MODE, goal.getMode());
        value.put(MyDBOpenHelper.CALORIE, goal.getCalorie());
		value.put(MyDBOpenHelper.DISTANCE, goal.getDistance());
        value.put(MyDBOpenHelper.STEP, goal.getStep());
        value.put(MyDBOpenHelper.SLIM_MONTH, goal.getSlim_month());
        value.put(MyDBOpenHelper.SLIM_WEIGHT, goal.getSlim_weight());
		
		// replace deletes any row with the same member_id and ymd and inserts this one, e.g.
		// saving a goal twice for one ymd leaves only the second.
		db.replace(MyDBOpenHelper.GOAL_HISTORY_TABLE, MyDBOpenHelper.YMD, value);

		db.close();
	}
	
	/*删除目标历史信息
	 * DELETE FROM 表名称 WHERE 列名称 = 值*/
	public void delete() {
		db = getDbHelper().getWritableDatabase();
		// Removes every member's goal rows, not only one member's.
		db.delete(MyDBOpenHelper.GOAL_HISTORY_TABLE, null, null);
		
		db.close();
	}
	
	/*查询目标历史信息
	 * SELECT 列名称 FROM 表名称 WHERE 列名称 = 某值*/
	public Goal queryData(String member_id) {
		db = getDbHelper().getReadableDatabase();
		Cursor cursor = db.query(MyDBOpenHelper.GOAL_HISTORY_TABLE, new String[] {
										MyDBOpenHelper.YMD,
										MyDBOpenHelper.MEMBER_ID,
										MyDBOpenHelper.MODE,
										MyDBOpenHelper.CALORIE,
										MyDBOpenHelper.DISTANCE,
										MyDBOpenHelper.STEP,
										MyDBOpenHelper.SLIM_MONTH,
										MyDBOpenHelper.SLIM_WEIGHT},
										MyDBOpenHelper.MEMBER_ID+" = ?", new String[] {member_id}, null, null, MyDBOpenHelper.YMD+" desc");
		// Rows are sorted by ymd as text, descending, and only the first is read, so the result is
		// the goal with the greatest ymd; with no rows an unfilled Goal is returned, not null.
		Goal goal = new Goal();
		if (cursor.moveToFirst()) {
			goal.setYmd(cursor.getString(0));
			goal.setMember_id(cursor.getString(1));
			goal.setMode(cursor.getString(2));
			goal.setCalorie(cursor.getInt(3));
			goal.setDistance(cursor.getFloat(4));
			goal.setStep(cursor.getInt(5));
			goal.setSlim_month(cursor.getInt(6));
			goal.setSlim_weight(cursor.getInt(7));
		}
		cursor.close();
		db.close();
		
		return goal;
	}	
	
}
