/*
 * Serializable public-field record of an e-book with its metadata, comment and star fields, like
 * and unlike counts with the current user's own flags, and viewing-history fields.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class ESchoolBook implements Serializable {
	private static final long serialVersionUID = 1L;
	public int isfavious;

	public String createDate;
	public String ebookCover;
	public String ebookHot;
	public String ebookContent;
	public String ebookType;
	public String ebookAuthor;
	public String ebookTitle;
	public String createrUserid;
	public String modifierUserid;
	public String modifieDate;
	public String recordStatus;
	public String id;
	public String ebookUrl;

	public String comments;
	public String commentStar;
	public int likeCount;
	public int unLikeCount;
	public int viewListId;
	public String viewTime;

	public int isUnLike;
	public int isLike;

	public ESchoolBook() {

	}

	/**
	 * Builds an instance that carries only the id; every other field keeps its default of null or
	 * 0.
	 */
	public ESchoolBook(String id) {
		this.id = id;
	}

}
