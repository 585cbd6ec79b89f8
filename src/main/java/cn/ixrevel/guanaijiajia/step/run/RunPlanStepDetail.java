package cn.ixrevel.guanaijiajia.step.run;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Function: 定制计划的【实时】步数【各自】计划的记录明细 数据库
 *
 */
@Table(name = "runPlanStepDetail")
public class RunPlanStepDetail {

	/**
	 * The database generates this key, so leave it unset on new rows. The receiver saves one row
	 * for each broadcast.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	public int id;// 数据主键自增
	@Column(name = "actionID")
	public int actionID;// 执行的计划
	@Column(name = "time")
	public long time;// 计划数据刷新时间
	@Column(name = "step")
	public int step;// 计划记录的步数
	/**
	 * Set from time when the row is saved.
	 */
	@Column(name = "showTime")
	public String showTime;// 时间显示 --yyyy-MM-dd HH:mm:ss
	// 数据库表中的列，必须有一个id
}
