/*
 * xUtils database entity for one branch contact. It holds an auto-assigned row key and the user's
 * id, name, phone, photo, department, sex, title and position. Equality depends only on the user
 * id, so list lookups match contacts no matter which row they came from.
 */
package cn.ixrevel.guanaijiajia.localEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 分会上的联系人
 */
@Table(name = "BranchUserinfo")
public class BranchUserinfo implements Serializable {
    /**
     * Row key kept by the database, separate from the user id in the field id.
     */
    @Column(name = "ID", isId = true)     // 主键
    private int ID;
    /**
     * 用户的id
     */
    @Column(name = "userID")
    private String id;

    /**
     * 用户的姓名
     */
    @Column(name = "user_name")
    private String user_name;

    /**
     * 用户的手机号
     */
    @Column(name = "user_phone")
    private String user_phone;

    /**
     * 用户的头像
     */
    @Column(name = "user_photo")
    private String user_photo;

    /**
     * 用户所属的部门
     */
    @Column(name = "user_deptment")
    private String user_deptment;
    /**
     * 用户的性别
     */
    @Column(name = "user_sex")
    private int user_sex=-1;
    /**
     * 用户的显示的职务
     */
    @Column(name = "user_title_show")
    private String user_title_show;
    /**
     *  用户职位
     */
    @Column(name = "USER_POSITION")
    private String USER_POSITION;
    public BranchUserinfo() {
    }

    /**
     * Leaves phone, sex and position unset, so sex stays -1.
     */
    public BranchUserinfo(String id, String user_name, String user_photo,
                          String user_deptment, String user_title_show) {
        super();
        this.id = id;
        this.user_name = user_name;
        this.user_photo = user_photo;
        this.user_deptment = user_deptment;
        this.user_title_show = user_title_show;
    }

    public String getUSER_POSITION() {
        return USER_POSITION;
    }

    public void setUSER_POSITION(String USER_POSITION) {
        this.USER_POSITION = USER_POSITION;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_deptment() {
        return user_deptment;
    }

    public void setUser_deptment(String user_deptment) {
        this.user_deptment = user_deptment;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_title_show() {
        return user_title_show;
    }

    public void setUser_title_show(String user_title_show) {
        this.user_title_show = user_title_show;
    }

    @Override
    public boolean equals(Object o) {
        // Casts without a type check, so o must be a BranchUserinfo. Two objects are equal when
        // their id strings match, even if the other fields differ.
        BranchUserinfo mBranchUserinfo = (BranchUserinfo) o;
        return (mBranchUserinfo.getId()).equals(this.id);
    }

}
