/*
 * Holder for one legal list entry: id, auto-reply text, content, description, summary, title, type
 * and type name, plus a helper list stored as an untyped Object.
 */
package cn.ixrevel.guanaijiajia.bean;

public class LawsListModel {
 
    private int id ;
    private String lowAutoReplyContent;
    private String lowContent ;
    private String lowDesc ;
    /**
     * Because it is typed as Object, any value can be stored here and readers must cast it, for
     * example to a list, before use; LawListDetail holds the same field as
     * ArrayList<LawyerEntity>.
     */
    private Object lowHelperList ;
    private String lowSummary ;
    private String lowTitle ;
    private int lowType ;
    private String lowTypeName ;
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
	/**
	 * Returns whatever was last set, or null by default, with no cast or conversion.
	 */
	public Object getLowHelperList() {
		return lowHelperList;
	}
	public void setLowHelperList(Object lowHelperList) {
		this.lowHelperList = lowHelperList;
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
	
    
}
