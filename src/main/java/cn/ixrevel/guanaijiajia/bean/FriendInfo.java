/*
 * A friend as listed for the user: id, phone, name, photo, the user's remark and a status code.
 * Only getters exist, so the fields are filled from outside these methods or stay 0 and null.
 */
package cn.ixrevel.guanaijiajia.bean;

public class FriendInfo {
    private int friendId;
    private String phone;
    private int friendStatus;
    private String userName;
    private String photo;
    private String remark;

    public int getFriendId() {
        return friendId;
    }

    public String getPhone() {
        return phone;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemark() {
        return remark;
    }
}
