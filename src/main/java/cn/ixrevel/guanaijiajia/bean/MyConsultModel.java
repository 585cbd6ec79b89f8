/*
 * Public-field record of one consultation: the question text, an automatic reply and a temporary
 * reply, a user's id, name and photo, and long creation and change times.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class MyConsultModel implements Serializable {
    public String advisoryAutoreply;
    public String advisoryContent;
    public long createDate;
    public int createrUserid;
    public int id;
    public int lowHelperId;
    public long modifieDate;
    public int modifierUserid;
    public String name;
    public String photo;
    public int recordStatus;
    public String tempReply;
    public int userId;
}
