/*
 * Public-field record of one reply: its ids, the replying user's name and photo, the reply text
 * and a long creation timestamp.
 */
package cn.ixrevel.guanaijiajia.bean;

public class ConsultReply {
    public int id;
    public int advisory_reply_id;
    public String creater_userid;
    public String user_name;
    public String user_photo;
    public String reply_content;
    public long create_date;
}
