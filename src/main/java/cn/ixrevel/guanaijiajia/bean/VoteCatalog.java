/*
 * Describes one survey: name, picture, description, reward rules, start and end times as longs,
 * status, type, selection limits, browse and answer counts, and a points field. It implements
 * Parcelable so it can be packed into an Android Parcel and rebuilt on the other side through
 * CREATOR.
 */
package cn.ixrevel.guanaijiajia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteCatalog implements Parcelable {
    public int countBrowse;
    public int countR;
    public long exam_endtime;
    public String exam_img;
    public String exam_name;
    public long exam_starttime;
    public int exam_status;
    public String exam_desc;//调查描述
    public int exam_type;
    public int id;
    public int examination_maxselectcount;
    public int examination_minselectcount;
    public String isPoint;//积分
    public int countItem;//已回答题数
    public String exam_rule;//参与奖励说明


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    // 序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written in a fixed order that the Parcel constructor reads back one by
        // one. The stream carries no field names, so the two sequences must match exactly.
        dest.writeInt(this.countBrowse);
        dest.writeInt(this.countR);
        dest.writeLong(this.exam_endtime);
        dest.writeString(this.exam_img);
        dest.writeString(this.exam_name);
        dest.writeLong(this.exam_starttime);
        dest.writeInt(this.exam_status);
        dest.writeInt(this.exam_type);
        dest.writeInt(this.id);
        dest.writeInt(this.examination_maxselectcount);
        dest.writeInt(this.examination_minselectcount);
        dest.writeString(this.isPoint);
        dest.writeInt(this.countItem);

        // exam_rule and then exam_desc come last even though exam_desc is declared earlier.
        // Swapping them on only one side would load the rule text into exam_desc and the
        // description into exam_rule.
        dest.writeString(this.exam_rule);
        dest.writeString(this.exam_desc);
    }

    public VoteCatalog() {
    }

    /**
     * Sets only id and name; the other ints and longs stay 0 and the strings stay null.
     */
    public VoteCatalog(int id, String exam_name) {
        this.id = id;
        this.exam_name = exam_name;
    }

    // 反序列化
    protected VoteCatalog(Parcel in) {
        this.countBrowse = in.readInt();
        this.countR = in.readInt();
        this.exam_endtime = in.readLong();
        this.exam_img = in.readString();
        this.exam_name = in.readString();
        this.exam_starttime = in.readLong();
        this.exam_status = in.readInt();
        this.exam_type = in.readInt();
        this.id = in.readInt();
        this.examination_maxselectcount = in.readInt();
        this.examination_minselectcount = in.readInt();
        this.isPoint = in.readString();
        this.countItem = in.readInt();

        this.exam_rule = in.readString();
        this.exam_desc = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and newArray supplies a
     * typed array of the requested size.
     */
    public static final Creator<VoteCatalog> CREATOR = new Creator<VoteCatalog>() {
        @Override
        public VoteCatalog createFromParcel(Parcel source) {
            return new VoteCatalog(source);
        }

        @Override
        public VoteCatalog[] newArray(int size) {
            return new VoteCatalog[size];
        }
    };
}
