/*
 * Describes one evaluation item and moves it in three forms: Gson JSON, a database row holding
 * that JSON, or an Android Parcel. fromCursor reads the "json" column of the cursor's current row
 * and passes it to fromJson. Parcel order on both sides is picture, evaBookId, bookId, id, title,
 * endDate, remark, isOver.
 */
package cn.ixrevel.libmentality.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Professional implements Parcelable {
    @SerializedName("evaluationImg")
    public String picture;
    @SerializedName("enterEvaBookId")
    public int evaBookId;
    @SerializedName("bookId")
    public String bookId;
    @SerializedName("evaluationId")
    public int id;
    @SerializedName("evaluationName")
    public String title;
    @SerializedName("endTime")
    public String endDate;
    @SerializedName("evaluationRemark")
    public String remark;
    /**
     * Has no SerializedName, so Gson uses the key "isOver"; JSON without that key leaves it false.
     */
    public boolean isOver;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static Professional fromJson(String json) {
        return new Gson().fromJson(json, Professional.class);
    }

    public static Professional fromCursor(Cursor cursor) {
        // The cursor must already be positioned on a row; getColumnIndex returns -1 when there is
        // no "json" column.
        return fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picture);
        dest.writeInt(this.evaBookId);
        dest.writeString(this.bookId);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.endDate);
        dest.writeString(this.remark);
        // The flag is stored as one byte, 1 for true and 0 for false, and read back as true for
        // any non-zero byte.
        dest.writeByte(this.isOver ? (byte) 1 : (byte) 0);
    }

    public Professional() {
    }

    private Professional(Parcel in) {
        this.picture = in.readString();
        this.evaBookId = in.readInt();
        this.bookId = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.endDate = in.readString();
        this.remark = in.readString();
        this.isOver = in.readByte() != 0;
    }

    public static final Creator<Professional> CREATOR = new Creator<Professional>() {
        @Override
        public Professional createFromParcel(Parcel source) {
            return new Professional(source);
        }

        @Override
        public Professional[] newArray(int size) {
            return new Professional[size];
        }
    };
}
