/*
 * Serializable holder for one helper profile: id, description, expertise description, name, photo
 * and type name, each read and written through plain getters and setters. LawListDetail keeps a
 * list of these.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class LawyerEntity implements Serializable {
 
    private int id ;
    private String lowHelpDesc ;
    private String lowHelpGoodatDesc;
    private String lowHelpName;
    private String lowHelperPhoto;
    private String typeName;
	/**
	 * Accessors store and return values unchanged. No serialVersionUID is declared, so Java
	 * computes one from the class shape, and adding or removing a field changes it.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLowHelpDesc() {
		return lowHelpDesc;
	}
	public void setLowHelpDesc(String lowHelpDesc) {
		this.lowHelpDesc = lowHelpDesc;
	}
	public String getLowHelpGoodatDesc() {
		return lowHelpGoodatDesc;
	}
	public void setLowHelpGoodatDesc(String lowHelpGoodatDesc) {
		this.lowHelpGoodatDesc = lowHelpGoodatDesc;
	}
	public String getLowHelpName() {
		return lowHelpName;
	}
	public void setLowHelpName(String lowHelpName) {
		this.lowHelpName = lowHelpName;
	}
	public String getLowHelperPhoto() {
		return lowHelperPhoto;
	}
	public void setLowHelperPhoto(String lowHelperPhoto) {
		this.lowHelperPhoto = lowHelperPhoto;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	 
}
