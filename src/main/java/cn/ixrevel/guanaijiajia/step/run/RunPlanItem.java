/*
 * xUtils table entity for a personal exercise plan, keyed by the caller-supplied actionID. It is
 * Serializable so StepUpdateReceiver can read it back from an intent extra, and toString renders
 * start and end times as yyyy-MM-dd HH:mm:ss for logs.
 */
package cn.ixrevel.guanaijiajia.step.run;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Function: 个人定制的锻炼计划 数据库
 *
 */
@Table(name = "RunPlanItem")
public class RunPlanItem implements Serializable {

	/**
	 * autoGen is false, so each plan must be given its own actionID before saving; the same value
	 * names the same row.
	 */
	@Column(name = "actionID", isId = true, autoGen = false)
	public int actionID;// 保存计划的编号
	@Column(name = "startTime")
	public long startTime;// 计划开始时间
	@Column(name = "endTime")
	public long endTime;// 计划结束时间
	@Column(name = "state")
	public int state;// 任务执行成功或失败
	@Column(name = "isDays")
	public int isDays;// 是否是多天计划
	@Column(name = "showStart")
	public String showStart;
	@Column(name = "showEnd")
	public String showEnd;

	/**
	 * Equality and the hash code depend on actionID alone. Times, state and display strings are
	 * ignored.
	 */
	@Override
	public boolean equals(Object o) {// 判断是否相等
		// The cast throws ClassCastException for an argument that is not a RunPlanItem, and
		// dereferencing run throws NullPointerException for null.
		RunPlanItem run = (RunPlanItem) o;
		return this.actionID == run.actionID ? true : false;
	}

	@Override
	public int hashCode() {
		return actionID;
	}

	@Override
	public String toString() {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// new Date(startTime) builds a java.sql.Date, a java.util.Date subclass, so the formatter
		// still prints the full time of day in the default time zone.
		return "[actionID=" + actionID + " ,startTime=" + dateformat.format(new Date(startTime)) + " ,endTime="
				+ dateformat.format(new Date(endTime)) + " ,state=" + state + " ,isDays=" + isDays + " ,showStart="
				+ showStart + " ,showEnd=" + showEnd + "]";
	}

}
