/*
 * Serves the library's two cache tables through a ContentProvider. The UriMatcher maps a Uri whose
 * path names a table to that table's name. Query, insert, delete and update each run on the shared
 * DBHelper's database while holding LOCK, then register or send change notifications for that Uri.
 * DBHelper is created lazily from OverrideManager.app rather than in onCreate, and it builds both
 * tables from their SQLiteTable definitions. Any other Uri makes each Uri-taking operation throw
 * IllegalArgumentException.
 */
package cn.ixrevel.libmentality.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.db.ProfessionalCasesDataHelper.ProfessionCasesDBInfo;
import cn.ixrevel.libmentality.db.SelfConsultingDataHelper.SelfConsultingDBInfo;

/**
 * The library's cache tables (professional cases, self consulting), one Uri each. Declared in the
 * manifest with AUTHORITY.
 */
public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.ixrevel.libmentality.provider";
    public static final Uri ALL_PROFESSION_CASES_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + ProfessionCasesDBInfo.TABLE_NAME);
    public static final Uri ALL_SELF_CONSULTING_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + SelfConsultingDBInfo.TABLE_NAME);

    /**
     * One lock for every write, held by the helpers around their clears and inserts.
     */
    public static final Object LOCK = new Object();

    /**
     * These are the match codes from sUriMatcher; NO_MATCH (-1) sends any other Uri to the default
     * branch of matchTable.
     */
    private static final int ALL_PROFESSION_CASES = 0;
    private static final int ALL_SELF_CONSULTING = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, ProfessionCasesDBInfo.TABLE_NAME, ALL_PROFESSION_CASES);
        sUriMatcher.addURI(AUTHORITY, SelfConsultingDBInfo.TABLE_NAME, ALL_SELF_CONSULTING);
    }

    private static DBHelper mDBHelper;

    /**
     * The helper is built on first use from OverrideManager.app, so that static field must be set
     * before anything first touches the database.
     */
    public static DBHelper getDBHelper() {
        if (mDBHelper == null) {
            mDBHelper = new DBHelper(OverrideManager.app);
        }
        return mDBHelper;
    }

    @Override
    public boolean onCreate() {
        // Returns true without opening the database; the file is opened on the first query or
        // write through getDBHelper().
        return true;
    }

    private String matchTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ALL_PROFESSION_CASES:
                return ProfessionCasesDBInfo.TABLE_NAME;
            case ALL_SELF_CONSULTING:
                return SelfConsultingDBInfo.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type, e.g.
        // vnd.android.cursor.dir/cn.ixrevel.libmentality.provider.<table> for the table named in
        // the path.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + matchTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (LOCK) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(matchTable(uri));
            Cursor cursor = qb.query(getDBHelper().getReadableDatabase(), projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Ties the cursor to this Uri, so the notifyChange calls in insert, delete and update
            // let observers re-query.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (LOCK) {
            long id = getDBHelper().getWritableDatabase().insert(matchTable(uri), null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            // SQLiteDatabase.insert returns -1 on failure, so the Uri then ends in /-1 instead of
            // a row id.
            return ContentUris.withAppendedId(uri, id);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (LOCK) {
            // A null selection deletes every row in the table; the count is the number of rows
            // removed.
            int count = getDBHelper().getWritableDatabase().delete(matchTable(uri), selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (LOCK) {
            int count = getDBHelper().getWritableDatabase().update(matchTable(uri), values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    public static class DBHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "libmentality.db";
        private static final int VERSION = 1;

        public DBHelper(Context context) {
            // Raising VERSION makes SQLiteOpenHelper run onUpgrade on the next open.
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ProfessionCasesDBInfo.TABLE.create(db);
            SelfConsultingDBInfo.TABLE.create(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops both tables and recreates them empty, so cached rows are lost on a
            // version change.
            ProfessionCasesDBInfo.TABLE.delete(db);
            SelfConsultingDBInfo.TABLE.delete(db);
            onCreate(db);
        }
    }
}
