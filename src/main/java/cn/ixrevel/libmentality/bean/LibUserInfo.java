/*
 * Carries user identity and endpoint settings for the library and serialises them to JSON with
 * Gson. Every field has a built-in default. The setters return this, so calls can be chained
 * before toGson.
 */
package cn.ixrevel.libmentality.bean;

import com.google.gson.Gson;

public class LibUserInfo {
    public String userID = "15";
    public String historyEvaListUrl = "http://client.example/eapClientAction.do?method=getScaleHistoryListByCard&cardCode=2001302001";
    public String historyEvaDetailUrl = "http://client.example/eapClientAction.do?method=getScaleHistoryDetail";
    public String token = "15";
    /**
     * Plain int flag, passed through to the JSON unchanged.
     */
    public int systemflag = 1;

    public LibUserInfo setUserId(String userId) {
        this.userID = userId;
        return this;
    }

    public LibUserInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public LibUserInfo setSystemflag(int flag) {
        this.systemflag = flag;
        return this;
    }

    /**
     * Field names become the JSON keys, for example "userID" and "systemflag".
     */
    public String toGson() {
        return new Gson().toJson(this);
    }
}
