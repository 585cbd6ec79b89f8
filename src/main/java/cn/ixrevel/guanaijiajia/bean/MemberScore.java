/*
 * Public-field record of a user's score with creator, modifier and status fields; its dates are
 * long values.
 */
package cn.ixrevel.guanaijiajia.bean;

public class MemberScore {

	public int id;
	public int user_id;
	public int score;
	public int record_status;
	public int creater_userid;
	public long create_date;
	public int modifier_userid;
	public long modifie_date;
}
