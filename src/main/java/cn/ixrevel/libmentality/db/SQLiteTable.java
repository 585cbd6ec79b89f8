/*
 * Builds and drops an SQLite table from columns registered in order with addColumn, which returns
 * this so calls can be chained.
 */
package cn.ixrevel.libmentality.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * A table declared column by column; create() adds the _id key the loaders sort by.
 */
public class SQLiteTable {
    private String mTableName;
    private ArrayList<Column> mColumnsDefinitions = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        mColumnsDefinitions.add(new Column(columnName, dataType));
        return this;
    }

    public String getTableName() {
        return mTableName;
    }

    public void create(SQLiteDatabase db) {
        // E.g. table t with columns a TEXT and b INTEGER yields CREATE TABLE IF NOT EXISTS t (_id
        // INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b INTEGER); IF NOT EXISTS makes a repeat
        // create do nothing.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + mTableName + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : mColumnsDefinitions) {
            sql.append(", ").append(column.getColumnName()).append(" ").append(column.getDataType().name());
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTableName);
    }
}
