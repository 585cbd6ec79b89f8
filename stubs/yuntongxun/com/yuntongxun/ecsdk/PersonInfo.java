/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): the IM profile of the user. */
package com.yuntongxun.ecsdk;

public class PersonInfo {
    public enum Sex {MALE, FEMALE}

    private String nickName;
    private String birth;
    private String userId;
    private Sex sex;
    private String sign;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
