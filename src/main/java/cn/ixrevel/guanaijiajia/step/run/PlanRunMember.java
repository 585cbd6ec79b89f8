/*
 * Plain bean for one member shown in a plan's member list: the member's total steps, the plan's
 * name, description, status, link text and start and end times, and the member's card code, two
 * department fields, name, phone and photo path. Each field is private with a matching getter and
 * setter that store and return the value unchanged; unlike PlanRunItem it is not Serializable.
 */
package cn.ixrevel.guanaijiajia.step.run;

/**
 * Function: 查看计划的成员信息 人员信息
 *
 */
public class PlanRunMember {

	/**
	 * steps defaults to 0 and each String field to null until set, so a member filled in field by
	 * field may return null for anything not yet given.
	 */
	private int steps;// 个人总步数

	private String action_desc;// 计划描述
	/**
	 * The plan times are stored as long values, as in PlanRunItem, with no conversion or range
	 * check here.
	 */
	private long action_endtime;// 计划结束时间
	private String action_name;// 计划名称
	private long action_starttime;// 计划开始时间
	private int action_status;// 计划状态
	private String action_url;// 计划二维码

	private String card_code;// 用户卡号
	private String dept_name1;// 用户部门
	private String dept_name2;// 用户岗位
	private String user_name;// 用户姓名
	private String user_phone;// 用户手机号
	private String user_photo;// 用户照片路径
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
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
	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	public void setDept_name1(String dept_name1) {
		this.dept_name1 = dept_name1;
	}
	public void setDept_name2(String dept_name2) {
		this.dept_name2 = dept_name2;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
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
	public String getCard_code() {
		return card_code;
	}
	public String getDept_name1() {
		return dept_name1;
	}
	public String getDept_name2() {
		return dept_name2;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public String getUser_photo() {
		return user_photo;
	}
	

	
}
