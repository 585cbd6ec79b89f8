/*
 * Base for table helpers that send queries and bulk inserts through the app's ContentResolver to
 * the Uri a subclass returns from getContentUri(). Each call therefore passes through DataProvider
 * and its change notifications rather than opening the database directly.
 */
package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A table helper that reads and writes through DataProvider at getContentUri().
 */
public abstract class BaseDataHelper {
    private Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract Uri getContentUri();

    protected abstract String getTableName();

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller owns the returned cursor and must close it.
        return mContext.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    public int bulkInsert(ContentValues[] values) {
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }
}
