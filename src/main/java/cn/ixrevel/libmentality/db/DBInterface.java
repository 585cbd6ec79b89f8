package cn.ixrevel.libmentality.db;

import android.content.ContentValues;

import java.util.List;

/**
 * What a table helper does with its beans: one row's values, a lookup by id, clearing and
 * inserting.
 */
public interface DBInterface<T> {
    ContentValues getContentValues(T data);

    T query(String id);

    int clearAll();

    void bulkInsert(List<T> listData);
}
