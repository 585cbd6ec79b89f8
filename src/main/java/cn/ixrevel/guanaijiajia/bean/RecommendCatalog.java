/*
 * Names one recommendation section by code, numeric id, display name and picture address; each
 * getter and setter passes the value through with no null or format check.
 */
package cn.ixrevel.guanaijiajia.bean;

public class RecommendCatalog{
	private String modular_code;
	private int id;
	private String modular_name;
	private String picture;
	public String getModular_code() {
		return modular_code;
	}
	public void setModular_code(String modular_code) {
		this.modular_code = modular_code;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getModular_name() {
		return modular_name;
	}
	public void setModular_name(String modular_name) {
		this.modular_name = modular_name;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
}
