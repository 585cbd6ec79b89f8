/*
 * Serializable public-field record with the same fields as EbookChapterContent: book id, chapter
 * id and index, title, content, and creator, modifier and status fields.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class EbookChapterTitle implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ebook_id;
	public int ebook_list_id;
	public int ebook_list_index;
	public String ebook_list_title;
	public String ebook_list_content;

	public String createDate;
	public String createrUserid;
	public String modifierUserid;
	public String modifieDate;
	public String recordStatus;

}
