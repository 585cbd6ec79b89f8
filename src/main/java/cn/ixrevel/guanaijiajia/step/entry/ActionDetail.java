/*
 * Carries one recorded point of a plan: the plan id and record time as strings, a record number,
 * and longitude and latitude.
 */
package cn.ixrevel.guanaijiajia.step.entry;

public class ActionDetail {
	

	private String action_id;//计划id
	private String record_time;//记录时间
	private int record_no;//次
	/**
	 * Longitude and latitude are boxed Doubles, so they stay null until set, and a caller that
	 * unboxes an unset value gets a NullPointerException.
	 */
	private Double lon;//经度
	private Double lat;//纬度
	public String getAction_id() {
		return action_id;
	}
	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}
	public int getRecord_no() {
		return record_no;
	}
	public void setRecord_no(int record_no) {
		this.record_no = record_no;
	}
	public String getRecord_time() {
		return record_time;
	}
	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}
	public Double getLon() {
		return lon;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	

}
