/*
 * Row type stored in the SimpleApply table through xUtils annotations: an id plus the local time
 * of receipt as text.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SimpleApply")
public class SimpleApply {
    /**
     * autoGen = false means the id the caller supplies is the stored key; the database does not
     * generate one.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public int id;

    @Column(name = "receive_time")
    public String receive_time;

    public SimpleApply() {
    }

    public SimpleApply(int id) {
        this.id = id;
        // HH gives a 24-hour clock and MM the month, and the time is formatted in the device's
        // default time zone.
        this.receive_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
