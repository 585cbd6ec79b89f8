/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): an IM group. */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroup implements Parcelable {
    public enum Scope {NORMAL_SENIOR}

    /** How others may join. */
    public enum Permission {AUTO_JOIN, NEED_AUTH, PRIVATE}

    private String groupId;
    private String name;
    private String declare;
    private Scope scope = Scope.NORMAL_SENIOR;
    private Permission permission = Permission.AUTO_JOIN;
    private String owner;
    private String province;
    private String city;
    private int groupType;
    private boolean isDiscuss;
    private boolean isNotice;

    public ECGroup() {
    }

    protected ECGroup(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        declare = in.readString();
        scope = Scope.values()[in.readInt()];
        permission = Permission.values()[in.readInt()];
        owner = in.readString();
        province = in.readString();
        city = in.readString();
        groupType = in.readInt();
        isDiscuss = in.readInt() == 1;
        isNotice = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(declare);
        dest.writeInt(scope.ordinal());
        dest.writeInt(permission.ordinal());
        dest.writeString(owner);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(groupType);
        dest.writeInt(isDiscuss ? 1 : 0);
        dest.writeInt(isNotice ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {
        @Override
        public ECGroup createFromParcel(Parcel in) {
            return new ECGroup(in);
        }

        @Override
        public ECGroup[] newArray(int size) {
            return new ECGroup[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }
}
