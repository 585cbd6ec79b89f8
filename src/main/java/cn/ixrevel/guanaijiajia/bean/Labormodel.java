/*
 * Serializable public-field record of an event: id, place, dates, title, small and big images,
 * description, process text, status flags, sign-up count and prompt.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class Labormodel implements Serializable{
	
	public int  id;
	public String  doing_address;
	public String  doing_enddate;
	public String  doing_startdate;
	public String  doing_title;
	public String  doing_smallimg;
	public String  doing_bigimg;
	public String  doing_desc;
	public String  doing_process;
	public int   isUp;
	public int   isIn;
	/**
	 * Unlike the other date fields, which are strings, this one is an int and must be read as a
	 * number.
	 */
	public int   doing_signup_enddate;
	public String  show_prompt;

    public int   signupCnt;
    public int doing_status;
}
