/*
 * Stores one exercise summary row per member in the action_summary table of the current user's
 * database, and can wipe that user's exercise tables. Every method gets a connection from the
 * helper inherited from BaseDB, runs one statement or query, and closes the connection before
 * returning, so calls need no setup or order. Because member_id is the primary key, a member has
 * at most one row: addData creates it, updateData and updateVoice change it, and queryData,
 * queryVoice and queryDataExist read it.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixrevel.guanaijiajia.step.entry.Summary;

/*自己的运动总结表*/
public class ActionSummaryTable extends BaseDB {
	
	/**
	 * Connection of the call in progress; each method reassigns it and closes it before returning,
	 * so between calls it holds a closed connection.
	 */
	SQLiteDatabase db = null;
	
	public ActionSummaryTable(Context context) {
		super(context);
	}
	
    /*添加自己的运动记录信息
	 * INSERT INTO 表名称 VALUES (值1, 值2,....)
	 * INSERT INTO table_name (列1, 列2,...) VALUES (值1, 值2,....)*/
    public void addData(Summary summary) {
		
		ContentValues value = new ContentValues();
		db = getDbHelper().getWritableDatabase();
		value.put(MyDBOpenHelper.MEMBER_ID, summary.getMember_id());
        value.put(MyDBOpenHelper.RANK, summary.getRank());
        value.put(MyDBOpenHelper.SCORE, summary.getScore());
        value.put(MyDBOpenHelper.EXPERIENCE, summary.getExperience());
        value.put(MyDBOpenHelper.HONOR_NUM, summary.getHonor_num());
        value.put(MyDBOpenHelper.HONOR_ACTION_TIMES, summary.getHonor_action_times());
        value.put(MyDBOpenHelper.HONOR_ACTION_DISTANCE, summary.getHonor_action_distance());
		value.put(MyDBOpenHelper.DISTANCE, summary.getDistance());
        value.put(MyDBOpenHelper.SECONDS, summary.getSeconds());
        value.put(MyDBOpenHelper.CALORIE, summary.getCalorie());
		value.put(MyDBOpenHelper.STEP, summary.getStep());
		value.put(MyDBOpenHelper.TIMES, summary.getTimes());
		value.put(MyDBOpenHelper.VOICE, summary.getVoice());
		// member_id is the primary key, so inserting for a member who already has a row adds
		// nothing; insert returns -1 instead of throwing, and queryDataExist tells whether addData
		// or updateData applies.
		db.insert(MyDBOpenHelper.ACTION_SUMMARY_TABLE, MyDBOpenHelper.MEMBER_ID, value);
		
		db.close();
	}
	
	/*删除运动总结信息
	 * DELETE FROM 表名称 WHERE 列名称 = 值*/
	public void delete() {
		db = getDbHelper().getWritableDatabase();
		// A null where clause removes every row, for all members in this file.
		db.delete(MyDBOpenHelper.ACTION_SUMMARY_TABLE, null, null);
		
		db.close();
	}
	
	/*修改运动总结信息中的语音设置
	 * UPDATE 表名称 SET 列名称 = 新值 WHERE 列名称 = 某值*/
	public void updateVoice(String member_id,String voice) {
		db = getDbHelper().getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(MyDBOpenHelper.VOICE, voice);
		// Changes only the voice column; with no row for member_id nothing is updated and no row
		// is created.
		db.update(MyDBOpenHelper.ACTION_SUMMARY_TABLE, cv, MyDBOpenHelper.MEMBER_ID+" = ?", new String[] {member_id});
		db.close();
	}
	
	/*修改运动总结信息
	 * UPDATE 表名称 SET 列名称 = 新值 WHERE 列名称 = 某值*/
	public void updateData(Summary summary) {
		db = getDbHelper().getWritableDatabase();
		
		ContentValues value = new ContentValues();
        // The voice column is left out, so a summary update keeps the voice setting written by
        // addData or updateVoice.
        value.put(MyDBOpenHelper.RANK, summary.getRank());
        value.put(MyDBOpenHelper.SCORE, summary.getScore());
        value.put(MyDBOpenHelper.EXPERIENCE, summary.getExperience());
        value.put(MyDBOpenHelper.HONOR_NUM, summary.getHonor_num());
        value.put(MyDBOpenHelper.HONOR_ACTION_TIMES, summary.getHonor_action_times());
        value.put(MyDBOpenHelper.HONOR_ACTION_DISTANCE, summary.getHonor_action_distance());
		value.put(MyDBOpenHelper.DISTANCE, summary.getDistance());
        value.put(MyDBOpenHelper.SECONDS, summary.getSeconds());
        value.put(MyDBOpenHelper.CALORIE, summary.getCalorie());
		value.put(MyDBOpenHelper.STEP, summary.getStep());
		value.put(MyDBOpenHelper.TIMES, summary.getTimes());
		
		db.update(MyDBOpenHelper.ACTION_SUMMARY_TABLE, value, MyDBOpenHelper.MEMBER_ID+" = ?", new String[] {summary.getMember_id()});
		
		db.close();
	}
	
	/*查询运动总结信息
	 * SELECT 列名称 FROM 表名称 WHERE 列名称 = 某值*/
	public Summary queryData(String member_id) {
		db = getDbHelper().getReadableDatabase();
		Cursor cursor = db.query(MyDBOpenHelper.ACTION_SUMMARY_TABLE, new String[] {
										MyDBOpenHelper.MEMBER_ID,
										MyDBOpenHelper.RANK,
										MyDBOpenHelper.SCORE,
										MyDBOpenHelper.EXPERIENCE,
										MyDBOpenHelper.HONOR_NUM,
										MyDBOpenHelper.HONOR_ACTION_TIMES,
										MyDBOpenHelper.HONOR_ACTION_DISTANCE,
										MyDBOpenHelper.DISTANCE,
										MyDBOpenHelper.SECONDS,
										MyDBOpenHelper.CALORIE,
										MyDBOpenHelper.STEP,
										MyDBOpenHelper.TIMES,
										MyDBOpenHelper.VOICE},
										MyDBOpenHelper.MEMBER_ID+" = ?", new String[] {member_id}, null, null, null);
		// Returned even when no row matches, with only what a new Summary holds, so a missing row
		// is not reported as null.
		Summary summary = new Summary();
		if (cursor.moveToFirst()) {
			// Indexes 0 to 12 follow the order of the projection above; reordering one list
			// requires reordering the other.
			summary.setMember_id(cursor.getString(0));
			summary.setRank(cursor.getInt(1));
			summary.setScore(cursor.getInt(2));
			summary.setExperience(cursor.getInt(3));
			summary.setHonor_num(cursor.getInt(4));
			summary.setHonor_action_times(cursor.getString(5));
			summary.setHonor_action_distance(cursor.getString(6));
			summary.setDistance(cursor.getFloat(7));
			summary.setSeconds(cursor.getInt(8));
			summary.setCalorie(cursor.getInt(9));
			summary.setStep(cursor.getInt(10));
			summary.setTimes(cursor.getInt(11));
			summary.setVoice(cursor.getString(12));
		}
		cursor.close();
		db.close();
		
		return summary;
	}
	
	/*查询语音信息*/
	public String queryVoice(String member_id) {
		db = getDbHelper().getReadableDatabase();
		Cursor cursor = db.query(MyDBOpenHelper.ACTION_SUMMARY_TABLE, new String[] {MyDBOpenHelper.VOICE}, MyDBOpenHelper.MEMBER_ID+" = ?", new String[] {member_id}, null, null, null);
		// Stays null when the member has no row.
		String voice = null;
		
		if (cursor.moveToFirst())
			voice = cursor.getString(0);
		
		cursor.close();
		db.close();
		
		return voice;
	}
	
	/*查询数据是否存在
     *  返回该用户的数据条数*/
    public int queryDataExist(String member_id){
    	db = getDbHelper().getReadableDatabase();
    	// count(*) always yields exactly one row, so moveToFirst cannot fail; with member_id as
    	// primary key the count is 0 or 1.
    	Cursor cursor=db.rawQuery("select count(*) as num from action_summary where member_id = ?",new String[]{member_id});
    	cursor.moveToFirst();
    	int number = cursor.getInt(0);
    	cursor.close();
    	db.close();
		return number;
	}
	
	/*删除所有数据*/
	public int deleteAllData() {
		int result = -1;
		db = getDbHelper().getWritableDatabase();
		// The four deletes share one transaction: unless setTransactionSuccessful is reached,
		// endTransaction rolls all of them back.
		db.beginTransaction();
        try {
			result = db.delete(MyDBOpenHelper.ACTION_DETAIL_TABLE, null, null);
			result = db.delete(MyDBOpenHelper.ACTION_LST_TABLE, null, null);
			result = db.delete(MyDBOpenHelper.ACTION_STEP_TABLE, null, null);
			// result ends as the number of rows removed from action_summary; goal_history and
			// alarm_lst are not cleared.
			result = db.delete(MyDBOpenHelper.ACTION_SUMMARY_TABLE, null, null);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still ends the transaction without success before this return;
			// result is -1 or the count from the last finished delete, e.g. 3 if the third delete
			// throws after the second removed 3 rows.
			return result;
		} finally {
			db.endTransaction();
			db.close();
		}
		return result;
	}
	
}
