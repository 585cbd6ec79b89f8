/*
 * Describes a consultant's profile and moves it in two ways. One is Gson JSON through toJson and
 * fromJson. The other is Android parcels through writeToParcel and the private Parcel constructor.
 * The SerializedName annotations map JSON keys spelled "consultor" onto the "consultant" field
 * names, so JSON reads and writes use the same keys. Parcel order on both sides is id, name,
 * image, level, field, phone, province, summary, city.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Consultant implements Parcelable {
    /**
     * Gson reads and writes this field under the key "consultorId"; the other annotated fields
     * follow the same pattern.
     */
    @SerializedName("consultorId")
    public int consultantId;

    @SerializedName("consultorName")
    public String consultantName;

    @SerializedName("consultorImage")
    public String consultantImage;

    @SerializedName("consultorLevel")
    public int consultantLevel;

    @SerializedName("consultorField")
    public String consultantField;

    @SerializedName("consultorPhone")
    public String consultantPhone;

    @SerializedName("consultorProvince")
    public String consultantProvince;

    @SerializedName("consultorSummary")
    public String consultantSummary;
    @SerializedName("consultorCity")
    public String consultantCity;

    public String toJson() {
        // A new Gson is built on each call; with Gson's default settings, null fields are left out
        // of the output.
        return new Gson().toJson(this);
    }

    public static Consultant fromJson(String json) {
        // Unknown keys are ignored, and missing ones leave field defaults such as 0 or null; a
        // null json input gives null.
        return new Gson().fromJson(json, Consultant.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.consultantId);
        dest.writeString(this.consultantName);
        dest.writeString(this.consultantImage);
        dest.writeInt(this.consultantLevel);
        dest.writeString(this.consultantField);
        dest.writeString(this.consultantPhone);
        dest.writeString(this.consultantProvince);
        dest.writeString(this.consultantSummary);
        dest.writeString(this.consultantCity);
    }

    public Consultant() {
    }

    /**
     * Private because only CREATOR builds instances from parcels.
     */
    private Consultant(Parcel in) {
        this.consultantId = in.readInt();
        this.consultantName = in.readString();
        this.consultantImage = in.readString();
        this.consultantLevel = in.readInt();
        this.consultantField = in.readString();
        this.consultantPhone = in.readString();
        this.consultantProvince = in.readString();
        this.consultantSummary = in.readString();
        this.consultantCity = in.readString();
    }

    public static final Parcelable.Creator<Consultant> CREATOR = new Parcelable.Creator<Consultant>() {
        @Override
        public Consultant createFromParcel(Parcel source) {
            return new Consultant(source);
        }

        @Override
        public Consultant[] newArray(int size) {
            return new Consultant[size];
        }
    };
}
