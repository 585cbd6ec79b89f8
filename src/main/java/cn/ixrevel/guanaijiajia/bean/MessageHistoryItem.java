/*
 * Serializable message record whose getDate formats create_date, taken as epoch milliseconds, in
 * the pattern yyyy-MM-dd HH:mm.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageHistoryItem implements Serializable {
	public int id;
	public long create_date;
	public String user_name;
	public String msg_content;
	public String show_date;
	public String getDate() {  
        // A new SimpleDateFormat is made on each call and uses the device's default time zone, so
        // a create_date of 0 prints 1970-01-01 00:00 only when that zone is UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(create_date));   
    }
	
}
