/*
 * Broadcast receiver that refreshes exercise-plan progress. An intent with the restart_sport
 * action scans every stored RunPlanItem and, for each one with state 0 and isDays 1 whose start
 * day has passed, calls UtilUpdateMyRun.handleRunDetail with a flag saying whether its end day has
 * passed. Any other intent must carry a RunPlanItem under the "data" extra; the receiver saves a
 * RunPlanStepDetail snapshot of the app's current step count, cancels that plan's alarm once its
 * end time is within 10 seconds or past, and then calls handleRunDetail. Database errors are
 * printed and otherwise ignored.
 */
package cn.ixrevel.guanaijiajia.step.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.step.UtilUpdateMyRun;
import cn.ixrevel.guanaijiajia.step.XDbUtil;
import cn.ixrevel.guanaijiajia.step.run.RunPlanItem;
import cn.ixrevel.guanaijiajia.step.run.RunPlanStepDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * 步数更新广播
 * 
 */

public class StepUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("StepUpdateReceiver---------");
		if (intent == null || context == null) {
			return;
		}
		// One DbManager from XDbUtil serves both branches: the first reads all plans, the second
		// saves a step snapshot.
		DbManager dbUtils = XDbUtil.getDbManager();
		if ("kumoway.demo.healthrun.restart_sport".equals(intent.getAction())) {// 重新执行计划
			// 计划
			try {
				List<RunPlanItem> datas = dbUtils.selector(RunPlanItem.class).findAll();// 全部数据
				if (datas == null) {
					return;
				}
				for (int i = 0; i < datas.size(); i++) {
					RunPlanItem item = datas.get(i);
					// Only plans with state 0 and isDays 1 are processed; every other plan is left
					// untouched.
					if (item.state == 0 && item.isDays == 1) {// 需要启动计划
						SimpleDateFormat dateformatPlan = new SimpleDateFormat("yyyy-MM-dd");
						String currentTime = dateformatPlan.format(new Date(System.currentTimeMillis()));
						String startTime = dateformatPlan.format(new Date(item.startTime));
						// yyyy-MM-dd strings sort in date order, so this compares whole days. A plan
						// not yet started, or starting today, is passed over; later plans still run.
						if (currentTime.compareTo(startTime) <= 0) {// 尚未到起始时间
							continue;
						}
						boolean isOverTime = false;//是否过期
						String stringCurrent = dateformatPlan.format(new Date(System.currentTimeMillis()));
						String stringEnd = dateformatPlan.format(new Date(item.endTime));
						// End days are also compared as yyyy-MM-dd strings, so on the end day
						// itself the strings are equal and isOverTime stays false; it becomes true
						// only from the following day on.
						if (stringCurrent.compareTo(stringEnd) > 0) {
							isOverTime = true;
						} else {
							isOverTime = false;
						}
						UtilUpdateMyRun.handleRunDetail(context, item, isOverTime);
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {//定制计划
			// 计划
			RunPlanItem item = (RunPlanItem) intent.getSerializableExtra("data");
			RunPlanStepDetail stepDetail = new RunPlanStepDetail();
			stepDetail.actionID = item.actionID;
			stepDetail.time = System.currentTimeMillis();
			// The step count is read from the shared MyApplication.app.step_number field at the
			// moment the broadcast arrives.
			stepDetail.step = MyApplication.app.step_number;
			stepDetail.showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stepDetail.time));
			try {
				// A failed save is only printed; the end-time check and handleRunDetail below
				// still run.
				dbUtils.save(stepDetail);// 保存单次步数数据
			} catch (DbException e) {
				e.printStackTrace();
			}
			boolean isOverTime = false;//是否过期
			// The first test treats an end time up to 10 seconds away, before or after, as
			// reached, so an alarm firing slightly early still ends the plan; for example endTime
			// 5,000 ms ahead gives 5000 < 10000 and isOverTime becomes true.
			if (Math.abs(System.currentTimeMillis() - item.endTime) < 10 * 1000
					|| (System.currentTimeMillis() >= item.endTime)) {// 时间到
				// 取消定时
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intentStart = new Intent(context, StepUpdateReceiver.class);
				// AlarmManager.cancel removes an alarm whose PendingIntent matches this one,
				// meaning the same request code (the plan's actionID) and an intent equal under
				// Intent.filterEquals, which ignores extras.
				PendingIntent pendingStart = PendingIntent.getBroadcast(context, item.actionID, intentStart, PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pendingStart);
				isOverTime = true;
			}
			LogUtil.i("=======不跨天的==="+stepDetail.step);
			UtilUpdateMyRun.handleRunDetail(context, item, isOverTime);
		}
	}
}
