/*
 * Public-field record of one comment: author id, name and photo, the text, and a numeric creation
 * time.
 */
package cn.ixrevel.guanaijiajia.bean;

public class ESchoolComment {
	public String userId;
	public String userName;
	public String userPhoto;
	public String comment;
	public long createDate;
}
