/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) IM user of this device. toString is
 * the serialised form kept in ECPreferences; from(String) reads it back.
 */
package com.yuntongxun.ecdemo.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUser {
    private final String userId;
    private String userName;
    private int sex;
    private long birth;
    private int pVersion;
    private String signature;
    private String photo;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    /** The user saved by toString, or null when the text is empty or not one. */
    public static ClientUser from(String text) {
        try {
            JSONObject o = new JSONObject(text);
            ClientUser user = new ClientUser(o.getString("userId"));
            user.userName = o.optString("userName", null);
            user.sex = o.optInt("sex");
            user.birth = o.optLong("birth");
            user.pVersion = o.optInt("pVersion");
            user.signature = o.optString("signature", null);
            user.photo = o.optString("photo", null);
            return user;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getpVersion() {
        return pVersion;
    }

    public void setpVersion(int pVersion) {
        this.pVersion = pVersion;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("userId", userId).put("userName", userName).put("sex", sex)
                    .put("birth", birth).put("pVersion", pVersion).put("signature", signature)
                    .put("photo", photo).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
