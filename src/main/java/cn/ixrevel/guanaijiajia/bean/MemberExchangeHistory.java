/*
 * Public-field record of one exchange: the ids of the user and the welfare item, count, names,
 * score, and creator, modifier, date and status fields, with the dates kept as strings.
 */
package cn.ixrevel.guanaijiajia.bean;

public class MemberExchangeHistory {

	public int id;
	public int user_id;
	public int welfare_id;
	public int welfare_count;
	public String welfare_name;
	public String user_name;
	public int welfare_score;
	public String create_date;
	public int creater_userid;
	public String modifier_userid;
	public String modifie_date;
	public int record_status;
}
