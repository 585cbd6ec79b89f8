/*
 * Describes one node of the self-consulting catalogue: its parent id, sort order and whether it is
 * a leaf. It moves as Gson JSON, a database row holding that JSON, or an Android Parcel. Parcel
 * order on both sides is id, parentId, order, isLeaf, title, picture.
 */
package cn.ixrevel.libmentality.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class SelfConsulting implements Parcelable {
    public String id;
    public String parentId;
    public int order;
    /**
     * Written to parcels as a byte, 1 or 0, and read back as true for any non-zero byte.
     */
    public boolean isLeaf;
    public String title;
    public String picture;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static SelfConsulting fromJson(String json) {
        return new Gson().fromJson(json, SelfConsulting.class);
    }

    public static SelfConsulting fromCursor(Cursor cursor) {
        // Reads the "json" column of the cursor's current row, so the cursor must be positioned on
        // a row first.
        return fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeInt(this.order);
        dest.writeByte(this.isLeaf ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.picture);
    }

    public SelfConsulting() {
    }

    /**
     * Must mirror writeToParcel field by field; changing the order on one side only scrambles
     * every value that follows.
     */
    private SelfConsulting(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.order = in.readInt();
        this.isLeaf = in.readByte() != 0;
        this.title = in.readString();
        this.picture = in.readString();
    }

    public static final Creator<SelfConsulting> CREATOR = new Creator<SelfConsulting>() {
        @Override
        public SelfConsulting createFromParcel(Parcel source) {
            return new SelfConsulting(source);
        }

        @Override
        public SelfConsulting[] newArray(int size) {
            return new SelfConsulting[size];
        }
    };
}
