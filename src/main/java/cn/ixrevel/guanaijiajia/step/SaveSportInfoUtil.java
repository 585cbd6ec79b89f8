/*
 * Turns the session held in MyApplication.app into stored database rows, then resets the session.
 * AddDataToDataBase saves only sessions with at least 2 steps and 10 m. It rounds the distance,
 * scores it at S points per kilometre and caps the day's total at MAX_SCORE kilometres. It then
 * writes the per-second ActionStep rows and one ActionLst summary marked not uploaded. Finally it
 * calls app.reset() and clearCache, whether or not anything was saved.
 */
package cn.ixrevel.guanaijiajia.step;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.db.ActionStepTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.step.entry.ActionStep;
import cn.ixrevel.guanaijiajia.utils.TimeUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.util.LogUtil;

public class SaveSportInfoUtil {

	public static final int MIN_SAVE_DISTACE = 10;//10m就存储数据
	/**
	 * Daily distance cap in kilometres, compared with the day's stored total rather than with a
	 * score.
	 */
	public static final int MAX_SCORE = 500;
	/**
	 * Score points per kilometre: 1.23 km scores round(61.5) = 62.
	 */
	public static final double S = 50.0;

	/**
	 * 清除运动缓存及缓存文件
	 */
	private static void clearCache(SharedPreferences action_info) {
		action_info.edit().putBoolean("action_cache", false).commit();
		action_info.edit().putFloat("sport_distance", 0).commit();
		action_info.edit().putInt("calorie", 0).commit();
		action_info.edit().putInt("step_number", 0).commit();

		// 清除gps缓存文件
		new FileCacheUtil();
		// Constructing both caches with their no-argument constructors truncates the track file
		// and the step cache file.
		new StepFileCacheUtil();
	}

	/**
	 * 将数据缓存到数据库
	 *
	 */
	public static void AddDataToDataBase(Context context, String member_id) {
		MyApplication app = MyApplication.app;
		LogUtil.i(SaveSportInfoUtil.class.getSimpleName() + "AddDataToDataBase!!!!!!!!!" + app.step_number + " distance=" + app.sport_distance);
		if (app.step_number >= 2 && !(app.sport_distance < MIN_SAVE_DISTACE)) {
			// action_id doubles as the session's start time in milliseconds, and it selects the
			// day whose total is checked below.
			String date = TimeUtil.getStringNowDate(Long.valueOf(app.action_id));

			int real_time = 0;// 实际运动时长
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				// Duration in seconds between the first and last step records. A parse failure or
				// an empty list leaves it at 0, which the fallback below replaces.
				real_time = (int) ((df.parse(app.step_lst.get(app.step_lst.size() - 1).getRecord_time()).getTime() - df.parse(app.step_lst.get(0).getRecord_time()).getTime())
						/ 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ActionLstTable actionLstTable = new ActionLstTable(context);
			ActionStepTable actionStepTable = new ActionStepTable(context);

			// setScale(-1) rounds to whole tens of metres, so 1234.5 becomes 1230.
			app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();// 精确到10米
			int score = (int) Math.round(app.sport_distance / 1000 * S);
			if (score <= 0) {
				score = 1;// 防止非0公里
			}

			// 查询当日运动小区段数据库记录，将公里数计算到最大公里数种
			float todayDistance = actionLstTable.queryTodayDistance(member_id, date);
			todayDistance = new BigDecimal(todayDistance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			// Once the day already holds 500 km, the session is still stored, but with a score of
			// 0.
			if (todayDistance >= MAX_SCORE) {
				score = 0;
			} else {
				// Trims the session so the day ends at exactly 500 km: with 499.5 km stored and
				// 1200 m now, the distance becomes 500 m and the score 25.
				if (app.sport_distance / 1000 + todayDistance > MAX_SCORE) {
					app.sport_distance = (MAX_SCORE - todayDistance) * 1000;
					app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();
					score = (int) Math.round(app.sport_distance / 1000 * S);
					// 接着调整步数
					float step_number_first = app.sport_distance * 230;
					// Steps are re-estimated as metres × 230 / height, with height defaulting to
					// 170: 500 m gives 115000 / 170 = 676 steps.
					String height = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("height", "170");
					float step_number_second = step_number_first / (Integer.valueOf(height));
					app.step_number = Float.valueOf(step_number_second).intValue();
				}
			}

			for (ActionStep step : app.step_lst) {
				LogUtil.i(SaveSportInfoUtil.class.getSimpleName() + "====" + step.toString());
			}

			// The per-second rows are written before the summary row, from the list the session
			// collected.
			actionStepTable.addData(app.step_lst);// 向数据库写每秒的数据
			LogUtil.i("保存数据到数据库==" + "actionid=" + app.action_id + " memberid=" + member_id + " realtime=" + real_time + " step=" + app.step_number);

			ActionLst actionLst = new ActionLst();
			actionLst.setAction_id(app.action_id + "");
			actionLst.setMember_id(member_id);
			actionLst.setAction_type("1");
			actionLst.setTest_method("2");

			actionLst.setDistance(app.sport_distance / 1000);// 以公里为单位

			// A duration outside 1..100000 s is replaced by distance/2, so 1230 m gives 615 s.
			if (real_time <= 0 || real_time > 100000) {
				real_time = (int) (app.sport_distance / 2);
			}
			actionLst.setSeconds(real_time);

			if (app.calorie < 0) {
				app.calorie = 0;
			}
			actionLst.setCalorie(app.calorie);

			actionLst.setStep(app.step_number);
			try {
				actionLst.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(app.action_id)));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			actionLst.setScore(score);
			// "0" marks the row as pending; SynchronousData sets it to "1" after a successful
			// upload.
			actionLst.setUpload("0");
			actionLstTable.addData(actionLst);
			LogUtil.i("插入数据库成功==" + actionLst.getStep() + " actionid=" + app.action_id);
			app.reset();
			SharedPreferences preferences = context.getSharedPreferences("ACTION_INFO" + member_id, context.MODE_PRIVATE);
			clearCache(preferences);
		} else {
			// Sessions below the thresholds are discarded, but the same reset and cache clearing
			// still run.
			app.reset();
			SharedPreferences preferences = context.getSharedPreferences("ACTION_INFO" + member_id, context.MODE_PRIVATE);
			clearCache(preferences);
		}

	}

}
