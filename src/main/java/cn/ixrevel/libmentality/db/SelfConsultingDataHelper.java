/*
 * Keeps self-consulting entries in a local table, one row per entry id and user token, with the
 * entry itself saved as JSON. The constructor reads the token once, and every read, write, delete
 * and loader then filters or tags rows with it, so one instance serves only that user. The bulk
 * insert and the delete hold DataProvider.LOCK while they touch the database.
 */
package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.util.LibSpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助咨询数据表的数据库操作类
 */
public class SelfConsultingDataHelper extends BaseDataHelper implements
		DBInterface<SelfConsulting> {
	private String mToken;

	public SelfConsultingDataHelper(Context context) {
		super(context);
		// Captured once; an instance made before a user change keeps the earlier token.
		mToken = LibSpUtils.getUserInfo().token;
	}

	@Override
	protected Uri getContentUri() {
		return DataProvider.ALL_SELF_CONSULTING_CONTENT_URI;
	}

	@Override
	protected String getTableName() {
		return SelfConsultingDBInfo.TABLE_NAME;
	}

	@Override
	public ContentValues getContentValues(SelfConsulting data) {
		ContentValues values = new ContentValues();
		values.put(SelfConsultingDBInfo.ID, data.id);
		values.put(SelfConsultingDBInfo.JSON, data.toJson());
		values.put(SelfConsultingDBInfo.TOKEN, mToken);
		return values;
	}

	@Override
	public SelfConsulting query(String id) {
		SelfConsulting data = null;
		String selection = SelfConsultingDBInfo.ID + "= ? AND "
				+ SelfConsultingDBInfo.TOKEN + "= ?";
		String[] selectionArgs = { id, mToken };
		Cursor cursor = query(null, selection, selectionArgs, null);
		if (cursor.moveToFirst()) {
			data = SelfConsulting.fromCursor(cursor);
		}
		cursor.close();
		return data;
	}

	@Override
	public int clearAll() {
		synchronized (DataProvider.LOCK) {
			DataProvider.DBHelper dbHelper = DataProvider.getDBHelper();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db.delete(SelfConsultingDBInfo.TABLE_NAME,
					SelfConsultingDBInfo.TOKEN + "=?", new String[] { mToken });
		}
	}

	@Override
	public void bulkInsert(List<SelfConsulting> listData) {
		synchronized (DataProvider.LOCK) {
			ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
			for (SelfConsulting data : listData) {
				ContentValues values = getContentValues(data);
				contentValues.add(values);
			}
			ContentValues[] valueArray = new ContentValues[contentValues.size()];
			bulkInsert(contentValues.toArray(valueArray));
		}
	}

	public CursorLoader getCursorLoader() {
		// Loads this user's rows only, sorted by _ID ascending.
		return new CursorLoader(getContext(), getContentUri(), null,
				SelfConsultingDBInfo.TOKEN + "= ?", new String[] { mToken },
				BaseColumns._ID + " ASC");
	}

	public static final class SelfConsultingDBInfo implements BaseColumns {
		// 数据表信息
		public static final String TABLE_NAME = "allSelfConsulting";
		public static final String ID = "id";
		public static final String TOKEN = "token";
		public static final String JSON = "json";
		public final static SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(ID, Column.DataType.TEXT)
				.addColumn(TOKEN, Column.DataType.TEXT)
				.addColumn(JSON, Column.DataType.TEXT);

		/**
		 * Holds constants only and is never instantiated.
		 */
		private SelfConsultingDBInfo() {
		}
	}
}
