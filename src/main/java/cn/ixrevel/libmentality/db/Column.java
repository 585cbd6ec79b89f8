package cn.ixrevel.libmentality.db;

/**
 * One column of an SQLiteTable: its name and SQLite type.
 */
public class Column {
    public enum DataType {
        NULL, INTEGER, REAL, TEXT, BLOB
    }

    private String mColumnName;
    private DataType mDataType;

    public Column(String columnName, DataType dataType) {
        mColumnName = columnName;
        mDataType = dataType;
    }

    public String getColumnName() {
        return mColumnName;
    }

    public DataType getDataType() {
        return mDataType;
    }
}
