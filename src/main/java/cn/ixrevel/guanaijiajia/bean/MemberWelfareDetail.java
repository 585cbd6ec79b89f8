/*
 * Serializable public-field record of a welfare item: names, type, price, discount, real price,
 * score, counts, brand, size, color, images, start and end times, display order, and record
 * fields.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class MemberWelfareDetail implements Serializable {

	public int id;
	public String welfare_name;
	public String welfare_title;
	public int welfare_type;
	public int welfare_price;
	public int welfare_discount;
	public int welfare_realprice;
	public int welfare_score;
	public int welfare_pcount;
	public int welfare_count;
	public String welfare_brand;
	public String welfare_size;
	public String welfare_color;
	public String welfare_smallimg;
	public String welfare_starttime;
	public String welfare_endtime;
	public int display_index;
	public int record_status;
	public String welfare_bigimg;
	public String welfare_desc;
	public int creater_userid;
	/**
	 * Only this field is typed Object, so it accepts any value and readers must check its type
	 * before using it.
	 */
	public Object modifier_userid;
	public String modifie_date;
	public String create_date;

}
