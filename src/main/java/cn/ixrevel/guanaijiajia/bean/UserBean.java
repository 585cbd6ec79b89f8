/*
 * Profile of the signed-in user: identity, contact details, body figures, up to three department
 * levels with names, ids and logos, role and title, score, last login time and a list of enterable
 * modules. Most fields start as "" or 0, so their getters return no null on a fresh bean;
 * startImage and enterModularObjes start as null. The class is Serializable so it can be passed
 * whole, and toString renders it as JSON through Gson.
 */
package cn.ixrevel.guanaijiajia.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields, and adding,
 * removing or retyping a field makes copies serialized under the old shape fail to read back.
 */
public class UserBean implements Serializable {
    private int ENTER_ID = 0;
    private String ENTER_NAME = "";
    private String bmi = "";
    private String cardNo = "";
    /**
     * Each department level has a name and an int id that defaults to 0; the first two levels also
     * carry a logo string.
     */
    private String thirdDepmentName = "";
    private int thirdDeptmentId = 0;
    private String empCardNo = "";
    /**
     * 第一层级部门
     */
    private String fristDepmentName = "";
    private int fristDeptmentId = 0;
    private int height = 0;
    private String phone = "";
    private String photo = "";
    private int score = 0;
    private String secondDepmentName = "";
    private int secondDeptmentId = 0;
    private int sex = 0;
    private int system_flag = 0;
    private String titleShow = "";
    private String userBirthday = "";
    private int userId = 0;
    private String userName = "";
    private String userRole = "";
    /**
     * height is an int, weight a float and bmi text, and nothing here derives bmi from the other
     * two.
     */
    private float weight = 0;
    private String userEmail = "";
    private String secondDeptmentLogo ="";//二级部门logo
    private String fristDeptmentLogo = "";//一级部门logo

    /**
     * userMood, isLowHelper, lowHelperId and enterModularObjes are public, so callers can change
     * them without going through the setters, which add no checks anyway.
     */
    public int userMood;

    public String getStartImage() {
        return startImage;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }

    /**
     * lastLoginTime is plain text with no format enforced here, and it starts as "".
     */
    private String lastLoginTime = "";//上次登录时间
    /**
     * startImage has no initializer, unlike the other strings, so getStartImage returns null until
     * it is set.
     */
    private String startImage;

    /**
     * Kept as the String "0" rather than a boolean, so a test must compare the text with equals;
     * == would compare references.
     */
    public String isLowHelper = "0";//是否是低层导航员
    /**
     * Java serialization writes this list along with the bean. Its elements must themselves be
     * Serializable, or writing a bean with a non-empty list throws NotSerializableException; a
     * null list is written as null.
     */
    public ArrayList<EnterModularObjes> enterModularObjes;

    public String getIsLowHelper() {
        return isLowHelper;
    }

    public void setIsLowHelper(String isLowHelper) {
        this.isLowHelper = isLowHelper;
    }

    /**
     * Also a String that defaults to "0", so an unset helper id and a real id of "0" look the
     * same.
     */
    public String lowHelperId="0";

    public String getLowHelperId() {
        return lowHelperId;
    }

    public void setLowHelperId(String lowHelperId) {
        this.lowHelperId = lowHelperId;
    }


    public int getUserMood() {
        return userMood;
    }

    public void setUserMood(int userMood) {
        this.userMood = userMood;
    }

    public String getSecondDeptmentLogo() {
        return secondDeptmentLogo;
    }

    public void setSecondDeptmentLogo(String secondDeptmentLogo) {
        this.secondDeptmentLogo = secondDeptmentLogo;
    }

    public String getFristDeptmentLogo() {
        return fristDeptmentLogo;
    }

    public void setFristDeptmentLogo(String fristDeptmentLogo) {
        this.fristDeptmentLogo = fristDeptmentLogo;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call. The JSON keys are the field names rather than
        // getter names, for example "fristDepmentName" and "ENTER_ID". By default Gson leaves out
        // null fields, so startImage is absent from the output until it is set.
        return new Gson().toJson(this);
    }

    public int getENTER_ID() {
        return ENTER_ID;
    }

    public void setENTER_ID(int ENTER_ID) {
        this.ENTER_ID = ENTER_ID;
    }

    public String getENTER_NAME() {
        return ENTER_NAME;
    }

    public void setENTER_NAME(String ENTER_NAME) {
        this.ENTER_NAME = ENTER_NAME;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getThirdDepmentName() {
        return thirdDepmentName;
    }

    public void setThirdDepmentName(String thirdDepmentName) {
        this.thirdDepmentName = thirdDepmentName;
    }

    public int getThirdDeptmentId() {
        return thirdDeptmentId;
    }

    public void setThirdDeptmentId(int thirdDeptmentId) {
        this.thirdDeptmentId = thirdDeptmentId;
    }

    public String getEmpCardNo() {
        return empCardNo;
    }

    public void setEmpCardNo(String empCardNo) {
        this.empCardNo = empCardNo;
    }

    public String getFristDepmentName() {
        return fristDepmentName;
    }

    public void setFristDepmentName(String fristDepmentName) {
        this.fristDepmentName = fristDepmentName;
    }

    public int getFristDeptmentId() {
        return fristDeptmentId;
    }

    public void setFristDeptmentId(int fristDeptmentId) {
        this.fristDeptmentId = fristDeptmentId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSecondDepmentName() {
        return secondDepmentName;
    }

    public void setSecondDepmentName(String secondDepmentName) {
        this.secondDepmentName = secondDepmentName;
    }

    public int getSecondDeptmentId() {
        return secondDeptmentId;
    }

    public void setSecondDeptmentId(int secondDeptmentId) {
        this.secondDeptmentId = secondDeptmentId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSystem_flag() {
        return system_flag;
    }

    public void setSystem_flag(int system_flag) {
        this.system_flag = system_flag;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(String titleShow) {
        this.titleShow = titleShow;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
