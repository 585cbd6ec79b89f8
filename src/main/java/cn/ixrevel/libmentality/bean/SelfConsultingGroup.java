/*
 * Pairs one catalogue node with its child nodes, forming a group in a two-level list. The pair
 * moves as Gson JSON or an Android Parcel.
 */
package cn.ixrevel.libmentality.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SelfConsultingGroup implements Parcelable {
    public SelfConsulting selfConsulting;
    public ArrayList<SelfConsulting> childData;

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent node is parcelled together with its class name, so reading it back needs a
        // class loader that can find SelfConsulting.
        dest.writeParcelable(this.selfConsulting, 0);
        // writeList writes each child by value with a type tag, and readArrayList needs
        // SelfConsulting's class loader to rebuild them as Parcelables. A null list is read back
        // as null.
        dest.writeList(this.childData);
    }

    public SelfConsultingGroup() {
    }

    private SelfConsultingGroup(Parcel in) {
        this.selfConsulting = in.readParcelable(SelfConsulting.class.getClassLoader());
        this.childData = in.readArrayList(SelfConsulting.class.getClassLoader());
    }

    public static final Parcelable.Creator<SelfConsultingGroup> CREATOR = new Parcelable
            .Creator<SelfConsultingGroup>() {
        @Override
        public SelfConsultingGroup createFromParcel(Parcel source) {
            return new SelfConsultingGroup(source);
        }

        @Override
        public SelfConsultingGroup[] newArray(int size) {
            return new SelfConsultingGroup[size];
        }
    };
}
