/*
 * Holder for one legal item: its id, auto-reply text, content, description, summary, title,
 * numeric type with its name, and a typed list of LawyerEntity helpers. LawsListModel carries the
 * same fields but stores the helper list as a plain Object.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.util.ArrayList;

public class LawListDetail {
	 
	private int id;
	private String lowAutoReplyContent;
	private String lowContent;
	private String lowDesc;
	private String lowSummary;
	private String lowTitle;
	private int lowType;
	private String lowTypeName;
	/**
	 * Stays null until setLowHelperList is called, and getLowHelperList then returns null, so
	 * callers must check for null before iterating.
	 */
	private ArrayList<LawyerEntity> lowHelperList;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLowAutoReplyContent() {
		return lowAutoReplyContent;
	}
	public void setLowAutoReplyContent(String lowAutoReplyContent) {
		this.lowAutoReplyContent = lowAutoReplyContent;
	}
	public String getLowContent() {
		return lowContent;
	}
	public void setLowContent(String lowContent) {
		this.lowContent = lowContent;
	}
	public String getLowDesc() {
		return lowDesc;
	}
	public void setLowDesc(String lowDesc) {
		this.lowDesc = lowDesc;
	}
	public String getLowSummary() {
		return lowSummary;
	}
	public void setLowSummary(String lowSummary) {
		this.lowSummary = lowSummary;
	}
	public String getLowTitle() {
		return lowTitle;
	}
	public void setLowTitle(String lowTitle) {
		this.lowTitle = lowTitle;
	}
	public int getLowType() {
		return lowType;
	}
	public void setLowType(int lowType) {
		this.lowType = lowType;
	}
	public String getLowTypeName() {
		return lowTypeName;
	}
	public void setLowTypeName(String lowTypeName) {
		this.lowTypeName = lowTypeName;
	}
	/**
	 * Returns the stored list itself rather than a copy, so edits made through it change this
	 * object.
	 */
	public ArrayList<LawyerEntity> getLowHelperList() {
		return lowHelperList;
	}
	public void setLowHelperList(ArrayList<LawyerEntity> lowHelperList) {
		this.lowHelperList = lowHelperList;
	}
	
	 
}
