/*
 * Minimal user record: id, name, phone, photo, displayed title and a care flag.
 */
package cn.ixrevel.guanaijiajia.bean;

public class SimpleUser {

    private String user_name;

    private String user_phone;

    private String user_photo;

    private String user_title_show;

    /**
     * The accessors use camel-case names such as getUserId and getUserName, while the fields keep
     * names such as id and user_name, so code that reads fields by reflection sees the field names
     * rather than the accessor names.
     */
    private String id;
    /**
     * care is a primitive boolean, so it reads false until setCare is called.
     */
    private boolean care;

    public String getUserId() {
        return id;
    }

    public void setUserId(String userId) {
        this.id = userId;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String userName) {
        this.user_name = userName;
    }

    public String getUserPhone() {
        return user_phone;
    }

    public void setUserPhone(String userPhone) {
        this.user_phone = userPhone;
    }

    public String getUserPhoto() {
        return user_photo;
    }

    public void setUserPhoto(String userPhoto) {
        this.user_photo = userPhoto;
    }

    public String getUserTitleShow() {
        return user_title_show;
    }

    public void setUserTitleShow(String userTitleShow) {
        this.user_title_show = userTitleShow;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }
}
