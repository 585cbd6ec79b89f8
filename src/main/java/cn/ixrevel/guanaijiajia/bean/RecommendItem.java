/*
 * Describes one recommended entry: its own image, title and info_id, plus the modular_code and
 * modular_name it shares with RecommendCatalog, so comparing codes can match an entry to a
 * section.
 */
package cn.ixrevel.guanaijiajia.bean;

public class RecommendItem {
	private String modular_name;
	private String elec_img;
	private String elec_title;
	/**
	 * info_id is a primitive int, so a missing value reads as 0 and cannot be told apart from a
	 * real id of 0.
	 */
	private int info_id;
	private String modular_code;
	public String getModular_name() {
		return modular_name;
	}
	public void setModular_name(String modular_name) {
		this.modular_name = modular_name;
	}
	public String getElec_img() {
		return elec_img;
	}
	public void setElec_img(String elec_img) {
		this.elec_img = elec_img;
	}
	public String getElec_title() {
		return elec_title;
	}
	public void setElec_title(String elec_title) {
		this.elec_title = elec_title;
	}
	public int getInfo_id() {
		return info_id;
	}
	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}
	public String getModular_code() {
		return modular_code;
	}
	public void setModular_code(String modular_code) {
		this.modular_code = modular_code;
	}
	
}
