/*
 * Stores planned run actions in the local xUtils database and reports their step counts to the
 * server. addRunItem turns each incoming PlanRunItem into a RunPlanItem row, saving those not
 * already stored. It then starts SportService with the action "actionUpdateAlarm". handleRunDetail
 * works out a plan's steps and hands them to uploadMyRun. Same-day plans use their recorded step
 * readings, and multi-day plans use an ActionLstTable total over whole days. uploadMyRun posts the
 * count and, when isUpdate is true, marks the plan with state 1 once the response reaches
 * handData.
 */
package cn.ixrevel.guanaijiajia.step;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.run.PlanRunItem;
import cn.ixrevel.guanaijiajia.step.run.RunPlanItem;
import cn.ixrevel.guanaijiajia.step.run.RunPlanStepDetail;
import cn.ixrevel.guanaijiajia.step.service.SportService;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UtilUpdateMyRun {

    /**
     * Null or empty input does nothing at all, and the service is not started either.
     */
    public static void addRunItem(Context context, ArrayList<PlanRunItem> lists) {
        if (lists != null && lists.size() > 0) {
            DbManager db = XDbUtil.getDbManager();
            List<RunPlanItem> items = null;
            try {
                // If this query fails, items stays null and the check below saves every incoming
                // item.
                items = db.findAll(RunPlanItem.class);
            } catch (DbException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < lists.size(); i ++) {

                PlanRunItem item = lists.get(i);
                RunPlanItem planItem = new RunPlanItem();
                planItem.actionID = item.getId();
                planItem.startTime = item.getAction_starttime();
                planItem.endTime = item.getAction_endtime();
                planItem.isDays = isDays(item.getAction_starttime(), item.getAction_endtime());

                if (planItem.isDays == 1) {
                    // Multi-day plans start no earlier than their creation time; a plan starting
                    // on day 1 but created on day 3 starts on day 3.
                    planItem.startTime = Math.max(item.getAction_starttime(), item.getCreateDate());
                }


                planItem.showStart = getStringDate(planItem.startTime);
                planItem.showEnd = getStringDate(planItem.endTime);

                // Duplicates are found through List.contains, so they depend on RunPlanItem's
                // equals.
                if (items == null || items.size() <= 0 || !items.contains(planItem)) {
                    try {
                        LogUtil.i("save===========" + planItem.actionID );
                        db.save(planItem);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The service is started once after the loop, whether or not any row was saved.
            Intent intent = new Intent(context, SportService.class);
            intent.setAction("actionUpdateAlarm");
            context.startService(intent);
        }
    }

    public static String getStringDate(long time) {
        // A new formatter is built per call and uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static int isDays(long startTime, long endTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String start = format.format(new Date(startTime));
        String end = format.format(new Date(endTime));

        // Returns 0 when both times fall on the same local date and 1 otherwise; 23:50 and 00:10
        // the next day give 1.
        return TextUtils.equals(start, end) ? 0 : 1;
    }

    public static void handleRunDetail(Context context, RunPlanItem runPlanItem, boolean isUpdate) {

        DbManager db = XDbUtil.getDbManager();

        try {

            if(runPlanItem.isDays == 0) {
                List<RunPlanStepDetail> items = db.selector(RunPlanStepDetail.class).where("actionID", "=", runPlanItem.actionID)
                        .orderBy("time")
                        .findAll();

                // With no step readings, the plan is marked state 1 and nothing is uploaded.
                if (items == null || items.size() == 0) {
                    runPlanItem.state = 1;
                    db.saveOrUpdate(runPlanItem);
                    return;
                }

                for(int i = 0; i < items.size(); i ++) {
                    RunPlanStepDetail item = items.get(i);

                    LogUtil.i("actionID==" + runPlanItem.actionID + " i==" + i + " time=" + item.time );
                }

                // Readings are sorted by time, so this is the last reading minus the first;
                // readings 1200, 1500 and 2100 give 900, and a single reading gives 0.
                int step = items.get(items.size() - 1).step - items.get(0).step;
                LogUtil.i("actionID==" + runPlanItem.actionID + " step=" + step + " cancel=" + isUpdate );
                uploadMyRun(context, runPlanItem, step, isUpdate);
            } else {

                ActionLstTable abt = new ActionLstTable(context);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = format.format(new Date(runPlanItem.startTime));
                // The range is widened to cover the whole first and last days.
                startTime = startTime + " 00:00:00";
                String endTime = format.format(new Date(runPlanItem.endTime));
                endTime = endTime + " 23:59:59";
                int step = abt.queryActionSteps(startTime, endTime);
                // A result of -1 skips the upload and leaves the plan's state unchanged.
                if (step != -1) {
                    uploadMyRun(context, runPlanItem, step, isUpdate);
                }
            }


        } catch (DbException e) {
            // Database errors are only printed, so the caller cannot tell that no upload happened.
            e.printStackTrace();
        }
    }

    public static void uploadMyRun(Context context, final RunPlanItem runPlanItem, int step, final boolean isUpdate) {
        RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/upJkpActionSteps");
        params.addBodyParameter("id", runPlanItem.actionID + "");
        params.addBodyParameter("steps", step + "");

        LogUtil.i("uploadMyRun.......actionID=" + runPlanItem.actionID + " steps=" + step + " update=" + isUpdate);

        x.http().post(params, new DefaultCallBack(context) {
            @Override
            public void handData(String result) {
                try {

                    // The state changes only when isUpdate is set and the response reaches
                    // handData; a failed request leaves the plan as it was.
                    if (isUpdate) {
                        runPlanItem.state = 1;
                        XDbUtil.getDbManager().saveOrUpdate(runPlanItem);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
