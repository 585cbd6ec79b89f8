/*
 * Holds the full text of one self-consulting entry; four of its fields feed the detail pager's
 * tabs. It moves as Gson JSON or an Android Parcel, and unlike its sibling beans it has toJson but
 * no fromJson. Parcel order on both sides is id, title, groupId, diagnosticCriteria, description,
 * suggestion, caseDescription, updateTime, author. All of these are strings, so any may be null.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class SelfConsultingDetail implements Parcelable {
    public String id;
    public String title;
    public String groupId;
    /**
     * Shown on the first tab, and on any tab index the pager does not map.
     */
    public String diagnosticCriteria;
    public String description;
    public String suggestion;
    public String caseDescription;
    public String updateTime;
    public String author;

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.groupId);
        dest.writeString(this.diagnosticCriteria);
        dest.writeString(this.description);
        dest.writeString(this.suggestion);
        dest.writeString(this.caseDescription);
        dest.writeString(this.updateTime);
        dest.writeString(this.author);
    }

    public SelfConsultingDetail() {
    }

    /**
     * Reads the nine strings in write order. All share one type, so swapping two would silently
     * swap their values.
     */
    private SelfConsultingDetail(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.groupId = in.readString();
        this.diagnosticCriteria = in.readString();
        this.description = in.readString();
        this.suggestion = in.readString();
        this.caseDescription = in.readString();
        this.updateTime = in.readString();
        this.author = in.readString();
    }

    public static final Creator<SelfConsultingDetail> CREATOR = new Creator<SelfConsultingDetail>() {
        @Override
        public SelfConsultingDetail createFromParcel(Parcel source) {
            return new SelfConsultingDetail(source);
        }

        @Override
        public SelfConsultingDetail[] newArray(int size) {
            return new SelfConsultingDetail[size];
        }
    };
}
