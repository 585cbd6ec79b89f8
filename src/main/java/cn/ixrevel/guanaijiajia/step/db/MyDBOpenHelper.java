/*
 * Defines the table and column names and the create statements for six tables, and opens one
 * database file per user id. Table classes build their queries from these constants, so a column
 * name changed here changes it in every table that uses it. onCreate runs all six create
 * statements when the file is first opened, and onUpgrade reruns them.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes the helper call onUpgrade on existing files, which only adds tables that
	 * are missing.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String USER_DATABASE_NAME = "healthStep.db";

	/*多个表共用的列名*/
	public static final String MEMBER_ID = "member_id",
							DISTANCE = "distance",
							SECONDS = "seconds",
							CALORIE = "calorie",
							STEP = "step";

	/*自己的运动总结表*/
	public static final String ACTION_SUMMARY_TABLE = "action_summary",
							RANK = "rank",
							SCORE = "score",
							EXPERIENCE = "experience",
							HONOR_NUM = "honor_num",
							HONOR_ACTION_TIMES = "honor_action_times",
							HONOR_ACTION_DISTANCE = "honor_action_distance",
							TIMES = "times",
							VOICE = "voice";
	/**
	 * member_id is the primary key, so the table holds at most one summary per member.
	 */
	public static final String ACTION_SUMMARY_SQL = "create table if not exists "+ACTION_SUMMARY_TABLE+"("+
													MEMBER_ID+" varchar(11) primary key not null,"+
													RANK+" integer not null,"+
													SCORE+" integer not null,"+
													EXPERIENCE+" integer not null,"+
													HONOR_NUM+" integer not null,"+
													HONOR_ACTION_TIMES+" varchar(32) not null,"+
													HONOR_ACTION_DISTANCE+" varchar(32) not null,"+
													DISTANCE+" float not null,"+
													SECONDS+" integer not null,"+
													CALORIE+" integer not null,"+
													STEP+" integer not null,"+
													TIMES+" integer not null,"+
													VOICE+" char(1) not null)";
	
	/*自己的运动记录表*/	
	public static final String ACTION_LST_TABLE = "action_lst",
							ACTION_ID = "action_id",
							ACTION_TYPE = "action_type",
							TEST_METHOD = "test_method",
							START_TIME = "start_time",
							UPLOAD = "upload";
	/**
	 * action_id is the key, so a member can have many rows here.
	 */
	public static final String ACTION_LST_SQL = "create table if not exists "+ACTION_LST_TABLE+"("+
												ACTION_ID+" varchar(64) primary key not null,"+
												MEMBER_ID+" varchar(11) not null,"+
												ACTION_TYPE+" char(1) not null,"+
												TEST_METHOD+" char(1) not null,"+
												DISTANCE+" float not null,"+
												SECONDS+" integer not null,"+
												CALORIE+" integer not null,"+
												STEP+" integer not null,"+												
												START_TIME+" datetime not null,"+
												SCORE+" integer not null,"+
												UPLOAD+" char(1) not null)";
	
	/*自己的运动轨迹表*/	
	public static final String ACTION_DETAIL_TABLE = "action_detail",
							RECORD_NO = "record_no",
							RECORD_TIME = "record_time",
							LON = "lon",
							LAT = "lat";
	/**
	 * Keyed by record_no and action_id together, so each record number appears once per action_id;
	 * action_step uses the same key.
	 */
	public static final String ACTION_DETAIL_SQL = "create table if not exists "+ACTION_DETAIL_TABLE+"("+
												ACTION_ID+" varchar(64)  not null,"+
												RECORD_NO+" integer not null,"+
												RECORD_TIME+" datetime not null,"+
												LON+" double not null,"+
												LAT+" double not null,"+												
												"primary key("+RECORD_NO+","+ACTION_ID+"))";
	
	/*自己的运动步数表*/	
	public static final String ACTION_STEP_TABLE = "action_step";
	public static final String ACTION_STEP_SQL = "create table if not exists "+ACTION_STEP_TABLE+"("+
												ACTION_ID+" varchar(64)  not null,"+
												RECORD_NO+" integer not null,"+
												RECORD_TIME+" datetime not null,"+
												STEP+" integer not null,"+												
												"primary key("+RECORD_NO+","+ACTION_ID+"))";
	
	/*目标历史状态表*/	
	public static final String GOAL_HISTORY_TABLE = "goal_history",
							YMD = "ymd",
							MODE = "mode",
							SLIM_MONTH = "slim_month",
							SLIM_WEIGHT = "slim_weight";
	/**
	 * The key of member_id and ymd allows one goal row per member per ymd, which lets
	 * GoalHistoryTable.insertOrReplace overwrite a row.
	 */
	public static final String GOAL_HISTORY_SQL = "create table if not exists "+GOAL_HISTORY_TABLE+"("+
												YMD+" char(10) not null,"+
												MEMBER_ID+" varchar(11) not null,"+
												MODE+" char(1) not null,"+
												CALORIE+" integer not null,"+
												DISTANCE+" float not null,"+
												STEP+" integer not null,"+
												SLIM_MONTH+" integer not null,"+
												SLIM_WEIGHT+" integer not null,"+												
												"primary key("+MEMBER_ID+","+YMD+"))";
	
	/*闹钟列表*/	
	public static final String ALARM_LST_TABLE = "alarm_lst",
							ALARM_ID = "alarm_id",
							LABEL = "label",
							REPEAT = "repeat",
							TIME = "time",
							STATUS = "status";
	/**
	 * SQLite assigns alarm_id through autoincrement when a row is inserted without it.
	 */
	public static final String ALARM_LST_SQL = "create table if not exists "+ALARM_LST_TABLE+"("+
												ALARM_ID+" integer primary key autoincrement not null,"+
												MEMBER_ID+" varchar(11) not null,"+
												LABEL+" varchar(20) not null,"+
												REPEAT+" char(7) not null,"+
												TIME+" char(4) not null,"+
												STATUS+" char(1) not null)";
	
	/**
	 * The file name is the user id followed by healthStep.db, e.g. id 42 opens 42healthStep.db, so
	 * each user gets a separate set of tables.
	 */
	public MyDBOpenHelper(Context context, String userId) {
		super(context, userId + USER_DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*创建数据库表*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the file does not exist yet; the order of statements does not matter since
		// none refers to another table.
		db.execSQL(ACTION_SUMMARY_SQL);
		db.execSQL(ACTION_LST_SQL);
		db.execSQL(ACTION_DETAIL_SQL);
		db.execSQL(ACTION_STEP_SQL);
		db.execSQL(GOAL_HISTORY_SQL);
		db.execSQL(ALARM_LST_SQL);
	}
	
	/*数据库升级*/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every statement uses if not exists, so existing tables and their rows stay as they are
		// and only missing tables are created; column changes in a statement do not reach tables
		// that already exist.
		onCreate(db);
	}
	
}
