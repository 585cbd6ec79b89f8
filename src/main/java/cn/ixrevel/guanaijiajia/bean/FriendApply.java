/*
 * One friend request: its own id, the other user's id, name, phone and photo, and a status code.
 * Nothing sets the fields here, so they keep Java defaults unless filled from outside.
 */
package cn.ixrevel.guanaijiajia.bean;

public class FriendApply {
    private int id;
    private int friendId;
    private String userName;
    private String phone;
    private String photo;
    private int friendStatus;

    public int getId() {
        return id;
    }

    public int getFriendId() {
        return friendId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getFriendStatus() {
        return friendStatus;
    }
}
