/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) contact. contactId is the IM account. */
package com.yuntongxun.ecdemo.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class ECContacts implements Parcelable {
    private final String contactid;
    private String nickname;
    private String remarkName;
    private String head;
    private String initial;
    private String phoneNumber;
    private int appUserId;
    /** 1: a friend. */
    private int friendStatus;
    /** A member that cannot be unchecked when a group is made. */
    public boolean inner;

    public ECContacts(String contactId) {
        this.contactid = contactId;
    }

    protected ECContacts(Parcel in) {
        contactid = in.readString();
        nickname = in.readString();
        remarkName = in.readString();
        head = in.readString();
        initial = in.readString();
        phoneNumber = in.readString();
        appUserId = in.readInt();
        friendStatus = in.readInt();
        inner = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactid);
        dest.writeString(nickname);
        dest.writeString(remarkName);
        dest.writeString(head);
        dest.writeString(initial);
        dest.writeString(phoneNumber);
        dest.writeInt(appUserId);
        dest.writeInt(friendStatus);
        dest.writeInt(inner ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECContacts> CREATOR = new Creator<ECContacts>() {
        @Override
        public ECContacts createFromParcel(Parcel in) {
            return new ECContacts(in);
        }

        @Override
        public ECContacts[] newArray(int size) {
            return new ECContacts[size];
        }
    };

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
