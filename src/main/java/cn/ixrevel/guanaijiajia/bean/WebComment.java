/*
 * One comment as shown on a page: author photo and name, the comment text, and createDate as a
 * long number.
 */
package cn.ixrevel.guanaijiajia.bean;

public class WebComment {
    private String userPhoto;
    private String userName;
    private String comment;
    private long createDate;

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateDate() {
        return createDate;
    }
}
