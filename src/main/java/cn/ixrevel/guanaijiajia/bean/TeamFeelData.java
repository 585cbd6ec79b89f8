/*
 * Per-person mood entry: a citizen id, a name, an int mood value and a float weekly mood figure,
 * each behind a plain getter and setter.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so any field change alters the derived UID and
 * older serialized copies stop reading back.
 */
public class TeamFeelData  implements Serializable {

    private String userCitizenId;
    private int userMood;
    private String userName;
    private float userMoodWeek;

    public String getUserCitizenId() {
        return userCitizenId;
    }

    public void setUserCitizenId(String userCitizenId) {
        this.userCitizenId = userCitizenId;
    }

    public int getUserMood() {
        return userMood;
    }

    public void setUserMood(int userMood) {
        this.userMood = userMood;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public float getUserMoodWeek() {
        return userMoodWeek;
    }

    public void setUserMoodWeek(float userMoodWeek) {
        this.userMoodWeek = userMoodWeek;
    }
}
