/*
 * Serializable tree node for a module, holding an id, code, name, picture, level, parent id,
 * display order, join and collect flags, and a list of child nodes of the same type. Equality
 * compares only the id, so two nodes with different names but the same id count as equal. Three
 * constructors fill in the picture and name; the third also sets isCollect and marks isJoin as 1.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnterModularObjes implements Serializable{
	private int id ;
	private String modular_code ;
	private String modular_name ;
	private String picture ;
	private int modular_level ;
	private int parent_modular_id ;
	private int display_index ;
	/**
	 * Initialised to an empty list so the children of a new node can be iterated at once; setChild
	 * may later replace it with any list, including null.
	 */
	private ArrayList<EnterModularObjes> child = new ArrayList<EnterModularObjes>() ;
	private int isJoin ;
	private int isCollect ;
	public EnterModularObjes() {
		super();
	}
	
	public EnterModularObjes(String picture, String modular_name) {
		super();
		this.picture = picture;
		this.modular_name = modular_name;
	}

	/**
	 * 
	 *@param isCollect 收藏id
	 */
	public EnterModularObjes(String picture, String modular_name,int isCollect) {
		super();
		this.picture = picture;
		this.modular_name = modular_name;
		this.isCollect = isCollect;
		// Only this constructor marks the node as joined; the other two leave isJoin at 0.
		isJoin = 1 ;
	}
	
	/**
	 * Two nodes are equal when their ids match, whatever their other fields, and the argument is
	 * cast directly to EnterModularObjes. ArrayList contains and remove therefore find a node by
	 * id alone.
	 */
	@Override
	public boolean equals(Object o) {
		EnterModularObjes temp = (EnterModularObjes) o;
		return id == temp.getId();
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Returns the stored child list itself, so changes made through it alter this node.
	 */
	public ArrayList<EnterModularObjes> getChild() {
		return child;
	}

	public void setChild(ArrayList<EnterModularObjes> child) {
		this.child = child;
	}

	public int getDisplay_index() {
		return display_index;
	}
	public void setDisplay_index(int display_index) {
		this.display_index = display_index;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public String getModular_code() {
		return modular_code;
	}
	public void setModular_code(String modular_code) {
		this.modular_code = modular_code;
	}
	public int getModular_level() {
		return modular_level;
	}
	public void setModular_level(int modular_level) {
		this.modular_level = modular_level;
	}
	public String getModular_name() {
		return modular_name;
	}
	public void setModular_name(String modular_name) {
		this.modular_name = modular_name;
	}
	public int getParent_modular_id() {
		return parent_modular_id;
	}
	public void setParent_modular_id(int parent_modular_id) {
		this.parent_modular_id = parent_modular_id;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
}
