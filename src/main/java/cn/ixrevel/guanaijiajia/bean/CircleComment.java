/*
 * Read-only record of one friend-circle comment: the author's name and photo, the comment text and
 * its creation date, which is kept as a string.
 */
package cn.ixrevel.guanaijiajia.bean;

public class CircleComment {
    private String userName;
    private String userPhoto;
    private String comment;
    private String createDate;

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }
}
