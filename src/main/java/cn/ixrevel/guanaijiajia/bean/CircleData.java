/*
 * Serializable record of one friend-circle post, so it can be put into an Intent or Bundle. Most
 * fields have getters only. isLike, likeCount, photo and commentCount also have setters, so those
 * four can be changed on the object a list already holds.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

/**
 * One friend-circle post. mediaUrl holds ";"-separated picture URLs (or the video URL), photo the
 * ","-separated avatars of those who liked it.
 */
public class CircleData implements Serializable {
    private int id;
    private int userId;
    private String userName;
    private String userPhoto;
    private String deptName;
    private String userTitleShow;
    private String createDate;
    private int mediaType;
    private String mediaContent;
    private String mediaUrl;
    private String mediacover;
    private int isLike;
    private int likeCount;
    private String photo;
    private int commentCount;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getUserTitleShow() {
        return userTitleShow;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediacover() {
        return mediacover;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Nothing ties isLike to likeCount or photo, so a caller that changes one of them has to
     * update the other two itself.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
