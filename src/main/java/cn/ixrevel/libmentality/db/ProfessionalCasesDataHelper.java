/*
 * Stores professional case records in a local table and reads them back. Each row holds the record
 * id, the current user's token and the whole record as JSON text. The token is read once in the
 * constructor, so every insert, lookup, delete and loader from one instance is limited to the user
 * who was logged in when it was built. clearAll and bulkInsert hold DataProvider.LOCK around their
 * database work.
 */
package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import cn.ixrevel.libmentality.bean.Professional;
import cn.ixrevel.libmentality.util.LibSpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业案例数据表的数据库操作，按用户 token 区分数据
 */
public class ProfessionalCasesDataHelper extends BaseDataHelper implements
        DBInterface<Professional> {
    private String mToken = "";

    public ProfessionalCasesDataHelper(Context context) {
        super(context);
        // Replaces the empty default once; later changes to the stored user info do not reach an
        // instance that already exists.
        mToken = LibSpUtils.getUserInfo().token;
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.ALL_PROFESSION_CASES_CONTENT_URI;
    }

    @Override
    protected String getTableName() {
        return ProfessionCasesDBInfo.TABLE_NAME;
    }

    @Override
    public ContentValues getContentValues(Professional data) {
        ContentValues values = new ContentValues();
        values.put(ProfessionCasesDBInfo.ID, data.id);
        values.put(ProfessionCasesDBInfo.JSON, data.toJson());
        values.put(ProfessionCasesDBInfo.TOKEN, mToken);
        return values;
    }

    @Override
    public Professional query(String id) {
        Professional data = null;
        String selection = ProfessionCasesDBInfo.ID + "= ? AND "
                + ProfessionCasesDBInfo.TOKEN + "= ?";
        String[] selectionArgs = { id, mToken };
        Cursor cursor = query(null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            data = Professional.fromCursor(cursor);
        }
        cursor.close();
        return data;
    }

    @Override
    public int clearAll() {
        synchronized (DataProvider.LOCK) {
            DataProvider.DBHelper dbHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.delete(ProfessionCasesDBInfo.TABLE_NAME,
                    ProfessionCasesDBInfo.TOKEN + "=?", new String[] { mToken });
        }
    }

    @Override
    public void bulkInsert(List<Professional> listData) {
        synchronized (DataProvider.LOCK) {
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            for (Professional data : listData) {
                ContentValues values = getContentValues(data);
                contentValues.add(values);
            }
            ContentValues[] valueArray = new ContentValues[contentValues.size()];
            bulkInsert(contentValues.toArray(valueArray));
        }
    }

    public CursorLoader getCursorLoader() {
        // Same token filter as the other methods, with rows ordered by their _ID column ascending.
        return new CursorLoader(getContext(), getContentUri(), null,
                ProfessionCasesDBInfo.TOKEN + "= ?", new String[] { mToken },
                BaseColumns._ID + " ASC");
    }

    /**
     * TABLE declares id, token and json as TEXT columns; _ID comes from BaseColumns and is what
     * the loader sorts by.
     */
    public static final class ProfessionCasesDBInfo implements BaseColumns {
        // 数据表信息
        public static final String TABLE_NAME = "allProfessionCases";
        public static final String ID = "id";
        public static final String TOKEN = "token";
        public static final String JSON = "json";
        public final static SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.TEXT).addColumn(TOKEN, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);

        private ProfessionCasesDBInfo() {
        }
    }
}
