/*
 * Read-only holder for one member of a department. Only getters are declared, so the fields stay 0
 * or null unless set from outside these methods.
 */
package cn.ixrevel.guanaijiajia.bean;

public class DepartMember {
    private int userId;
    private String userName;
    private String userPhoto;
    private int isFriend;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getIsFriend() {
        return isFriend;
    }
}
