/*
 * Public-field record of one e-book chapter: book id, chapter id and index, title, content, and
 * creator, modifier and status fields.
 */
package cn.ixrevel.guanaijiajia.bean;

public class EbookChapterContent {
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
