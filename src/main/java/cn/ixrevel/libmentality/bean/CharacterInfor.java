/*
 * Holds one article-like record with text, summary, title, image and type, and can pass it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: contents, createDate, id, summary, title, userId, wordImage, wordType.
 * That order differs from the declaration order. CREATOR rebuilds instances and typed arrays from
 * parcels, and toString renders every field for logging.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CharacterInfor implements Parcelable {
    private String contents;
    private String createDate;
    private int id;
    private String summary;
    private String title;
    private String wordImage;
    private int wordType;
    private int userId;


    /**
     * The framework uses CREATOR to unparcel; newArray only allocates an array of nulls.
     */
    public static final Creator<CharacterInfor> CREATOR = new Creator<CharacterInfor>() {
        @Override
        public CharacterInfor createFromParcel(Parcel in) {
            return new CharacterInfor(in);
        }

        @Override
        public CharacterInfor[] newArray(int size) {
            return new CharacterInfor[size];
        }
    };

    @Override
    public String toString() {
        // The summary part is joined to an empty string literal, so the output still reads
        // "summary=..." like the other fields.
        return "CharacterInfor [contents=" + contents + ", createDate=" + createDate + ", id=" + id + ", summary=" +
                "" + summary + ", " +
                "title=" + title + ", wordImage=" + wordImage + ", wordType=" + wordType + ", userId=" + userId + "]";
    }

    public CharacterInfor() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering only one side shifts every later
     * value, for example reading wordImage where userId was written.
     */
    protected CharacterInfor(Parcel in) {
        this.contents = in.readString();
        this.createDate = in.readString();
        this.id = in.readInt();
        this.summary = in.readString();
        this.title = in.readString();
        this.userId = in.readInt();
        this.wordImage = in.readString();
        this.wordType = in.readInt();

    }

    /**
     * Parameters follow the parcel order, with userId before wordImage and wordType last.
     */
    public CharacterInfor(String contents, String createDate, int id, String summary, String title, int userId, String
            wordImage, int
            wordType) {
        this.contents = contents;
        this.createDate = createDate;
        this.id = id;
        this.summary = summary;
        this.title = title;
        this.userId = userId;
        this.wordImage = wordImage;
        this.wordType = wordType;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWordImage() {
        return wordImage;
    }

    public void setWordImage(String wordImage) {
        this.wordImage = wordImage;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 0 means none of the contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contents);
        dest.writeString(this.createDate);
        dest.writeInt(this.id);
        dest.writeString(this.summary);
        dest.writeString(this.title);
        dest.writeInt(this.userId);
        dest.writeString(this.wordImage);
        dest.writeInt(this.wordType);
    }
}
