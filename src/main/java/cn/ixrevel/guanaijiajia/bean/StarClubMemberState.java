/*
 * Public-field record of one user's application to a club: applicant details, department, the
 * apply text, approval status, approver, reply and approval time, with times as longs and ids as
 * strings.
 */
package cn.ixrevel.guanaijiajia.bean;

public class StarClubMemberState {

    public String apply_desc;
    public String approve_content;
    public String approve_status;
    public long approve_time;
    public String approve_user;
    public long create_date;
    public String creater_userid;
    public String dept_name;
    public String id;
    public long modifie_date;
    public String modifier_userid;
    public int record_status;
    public String union_id;
    public String user_id;
    public String user_name;
    public String user_phone;
    public String user_photo;
    public int user_role_union;
}
