/*
 * Plain Serializable bean combining a user's totals (name, total steps, month) with the fields of
 * one plan (id, name, description, type, status, link text, start and end times, creator and
 * modifier ids and dates, user count). Every field is private and reached only through its own
 * getter and setter, with no checks or derived values, so whatever a caller sets is returned
 * unchanged.
 */
package cn.ixrevel.guanaijiajia.step.run;

import java.io.Serializable;

/**
 * Function: 记录个人信息，页面不显示
 *
 */
public class PlanRunItem implements Serializable{
	
	/**
	 * createDate and updateDate time the record itself, while create_date and modifie_date below
	 * time the plan; the two pairs are separate fields and setting one pair never changes the
	 * other.
	 */
	private long createDate;//记录创建时间
	private long updateDate;//记录更新时间
	private int userSteps;//个人总步数
	/**
	 * month is kept as free text; nothing here checks or parses its format.
	 */
	private String month;//月
	private int action_type;//计划类型
	
	private String action_desc;//计划描述
	/**
	 * Plan start and end times are plain longs with no ordering check, so an end time earlier than
	 * the start time is stored as given.
	 */
	private long action_endtime;//计划结束时间
	private String action_name;//计划名称
	private long action_starttime;//计划开始时间
	private int action_status;//计划状态
	private String action_url;//计划二维码
	private long create_date;//计划创建时间
	private int creater_userid;//计划创建者
	/**
	 * id is a plain int, so an item never given an id reads 0.
	 */
	private int id;//计划编号
	private long modifie_date;//计划更新时间
	private int modifier_userid;//计划更新者
	private int record_status;//计划标记
	/**
	 * userCount is only stored by setUserCount and returned by getUserCount; no other member reads
	 * or changes it.
	 */
	private int userCount;
	/**
	 * None of the fields is transient, so default Java serialization writes all of them, including
	 * userName.
	 */
	private String userName;//姓名
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}
	public int getUserSteps() {
		return userSteps;
	}
	public void setUserSteps(int userSteps) {
		this.userSteps = userSteps;
	}
	public int getAction_type() {
		return action_type;
	}
	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setAction_desc(String action_desc) {
		this.action_desc = action_desc;
	}
	public void setAction_endtime(long action_endtime) {
		this.action_endtime = action_endtime;
	}
	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}
	public void setAction_starttime(long action_starttime) {
		this.action_starttime = action_starttime;
	}
	public void setAction_status(int action_status) {
		this.action_status = action_status;
	}
	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}
	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}
	public void setCreater_userid(int creater_userid) {
		this.creater_userid = creater_userid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setModifie_date(long modifie_date) {
		this.modifie_date = modifie_date;
	}
	public void setModifier_userid(int modifier_userid) {
		this.modifier_userid = modifier_userid;
	}
	public void setRecord_status(int record_status) {
		this.record_status = record_status;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAction_desc() {
		return action_desc;
	}
	public long getAction_endtime() {
		return action_endtime;
	}
	public String getAction_name() {
		return action_name;
	}
	public long getAction_starttime() {
		return action_starttime;
	}
	public int getAction_status() {
		return action_status;
	}
	public String getAction_url() {
		return action_url;
	}
	public long getCreate_date() {
		return create_date;
	}
	public int getCreater_userid() {
		return creater_userid;
	}
	public int getId() {
		return id;
	}
	public long getModifie_date() {
		return modifie_date;
	}
	public int getModifier_userid() {
		return modifier_userid;
	}
	public int getRecord_status() {
		return record_status;
	}
	public int getUserCount() {
		return userCount;
	}
	public String getUserName() {
		return userName;
	}
	


}
