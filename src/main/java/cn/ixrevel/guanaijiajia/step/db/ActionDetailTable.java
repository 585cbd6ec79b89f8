/*
 * Reads and writes the action_detail table of track points, each holding an action id, sequence
 * number, record time, longitude and latitude. The database comes from the BaseDB helper, and each
 * method opens it and closes it before returning. Inserts run in one transaction, so an exception
 * skips setTransactionSuccessful and the whole batch rolls back. The db field and the result list
 * are shared across calls. A list returned by queryData(String) is cleared and refilled by the
 * next such call.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixrevel.guanaijiajia.step.entry.ActionDetail;
import cn.ixrevel.guanaijiajia.step.entry.Point;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class ActionDetailTable extends BaseDB {
	/**
	 * Holds the database opened by the latest call; each method reassigns it and closes it.
	 */
	SQLiteDatabase db = null;
	/**
	 * Reused by queryData(String), which clears it first, so callers must copy it if they need it
	 * later.
	 */
	private ArrayList<ActionDetail> actionDetail_lst = new ArrayList<ActionDetail>();
	public ActionDetailTable(Context context) {
		super(context);
	}
	public void addData(String action_id, ArrayList<Point> point_lst){
		db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try{
			for(int i=0;i<point_lst.size();i++){
				LogUtil.i("action_id"+action_id);
				LogUtil.i("i"+i);
				LogUtil.i("point_lst.get(i).getRecord_time()"+point_lst.get(i).getRecord_time());
				LogUtil.i("point_lst.get(i).getLon()"+point_lst.get(i).getLon());
				LogUtil.i("point_lst.get(i).getLat()"+point_lst.get(i).getLat());
				// record_no is the 1-based position in point_lst, so the third point gets 3.
				db.execSQL("insert into action_detail(action_id, record_no, record_time, lon, lat) values(?,?,?,?,?)", new Object[]{action_id, i+1, point_lst.get(i).getRecord_time(), point_lst.get(i).getLon(), point_lst.get(i).getLat()});
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// Any failure is only printed; endTransaction then discards every row of this batch.
			e.printStackTrace();
		}finally{
			db.endTransaction();
			db.close();
		}
	}
	public void addData(ArrayList<ActionDetail> actionDetail_lst){
		db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try{
			for(int i=0;i<actionDetail_lst.size();i++){
				// Unlike the overload above, this keeps each item's own record_no instead of
				// numbering by position.
				db.execSQL("insert into action_detail(action_id, record_no, record_time, lon, lat) values(?,?,?,?,?)", new Object[]{actionDetail_lst.get(i).getAction_id(), actionDetail_lst.get(i).getRecord_no(), actionDetail_lst.get(i).getRecord_time(), actionDetail_lst.get(i).getLon(), actionDetail_lst.get(i).getLat()});
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns the action_id of the row with the greatest record_time, compared as text, or null
	 * when the table is empty.
	 */
	public String queryData(){
		db = getDbHelper().getReadableDatabase();
		Cursor cursor = db.query("action_detail", new String[]{"action_id", "record_no", "record_time", "lon", "lat"},
				null, null, null, null, "record_time desc");
		String action_id = null;
		// Ordering by record_time as text gives the latest time only when all times share one
		// fixed-width format.
		if (cursor.moveToFirst()) {
			action_id = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return action_id;
	}
	public ArrayList<ActionDetail> queryData(String action_id){
		actionDetail_lst.clear();
		db = getDbHelper().getReadableDatabase();
		Cursor cursor = db.query("action_detail", new String[]{"action_id", "record_no", "record_time", "lon", "lat"},
				"action_id = ?", new String[]{action_id}, null, null, "record_no asc");
		int numRows = cursor.getCount();
		// On an empty result numRows is 0, so the loop never reads the cursor.
		cursor.moveToFirst();
		for(int i=0;i<numRows;i++){
			ActionDetail actionDetail = new ActionDetail();
			actionDetail.setAction_id(cursor.getString(0));
			actionDetail.setRecord_no(cursor.getInt(1));
			actionDetail.setRecord_time(cursor.getString(2));
			actionDetail.setLon(cursor.getDouble(3));
			actionDetail.setLat(cursor.getDouble(4));
			actionDetail_lst.add(actionDetail);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return actionDetail_lst;
	}
	public int deleteAllData(){
		int result = -1;
		db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try{
			// A null where clause deletes every row; the count is returned, or -1 if an exception
			// occurred.
			result = db.delete("action_detail", null, null);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			db.close();
		}
		return result;
	}
}
