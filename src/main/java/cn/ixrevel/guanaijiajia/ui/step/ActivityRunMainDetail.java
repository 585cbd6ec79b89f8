/*
 * Shows a live step-counting screen: today's steps, distance and calories read from shared
 * MyApplication fields, a running total that adds locally stored history, a server rank and a
 * seven-day line chart. A single-thread scheduler posts a message each second to mHandler, which
 * refreshes the text views on the main thread and marks the shared state as changed. onResume
 * re-sums stored history from ActionLstTable, and a restart broadcast zeroes the tick counter and
 * sums it again. Tab clicks open web pages whose URLs come from a server request, or other
 * screens; the friend tab uploads today's steps first and opens the friend ranking once that
 * request ends. An EventBus subscription updates the displayed data-type label.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Md5EncryptionHelper;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_run_main_detail)
public class ActivityRunMainDetail extends ActivityBase {

    /**
     * Looked up by id in init() instead of injected; mTvHistoryStep shows stored history plus the
     * live step count.
     */
    TextView mTvStep;
    TextView mTvDistance;
    TextView mTvCalorie;
    TextView mTvRanking;
    TextView mTvHistoryStep;

    @ViewInject(R.id.tv_data_type_show)
    TextView tv_data_type_show;
    @ViewInject(R.id.tv_count_avg)
    TextView tv_count_avg;
    @ViewInject(R.id.tv_today_step)
    TextView tv_today_step;
    /**
     * Sum of the step counts of every stored record for this member, rebuilt by getHistory;
     * setStep adds the live count to it for display.
     */
    private long historyStep = 0;

    /**
     * Fires once per second from initData until onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private MyApplication app;
    /**
     * Seconds since app.start_time, set in initData, raised by one per tick and zeroed by the
     * restart broadcast.
     */
    private int count = 0;
    private DecimalFormat df_two;

    /**
     * Created with no looper argument on the thread that builds the activity, so ticks sent from
     * the scheduler thread are handled here, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The only message sent, posted by ScrollTask each second.
                case 1:
                    count++;

                    mTvCalorie.setText("" + app.calorie);
                    mTvStep.setText("" + app.step_number);
                    // FLOOR rounding truncates: a distance of 1239 becomes 1.239 km and shows as
                    // "1.23", not "1.24".
                    mTvDistance.setText(df_two.format(app.sport_distance / 1000.0f)); // 运动距离 转公里
                    setStep(app.step_number);
                    // Set on every tick, whether or not the step count moved.
                    app.is_change = 1;
                    break;
            }
        }
    };
    /**
     * Index among the seven chart days of the highest day above 5 steps; stays 0 if none
     * qualifies, and showAnim anchors the tooltip there.
     */
    int index_max = 0;
    private String member_id;
    private ActionLstTable actionLstTable;
    private ArrayList<ActionLst> aciton_arraylist;
    private IntentFilter filter;
    private UserBean userBean;
    String honorListUrl;
    String lineMapUrl;
    String activityUrl;
    private String[] type_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The stored type index selects a label from the step_data_type array; an out-of-range
        // index or any other failure is only logged and leaves the label unchanged.
        try {
            type_show = getResources().getStringArray(R.array.step_data_type);
            update_show_type(type_show[SpUtils.getStepDataType()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setToolbar_title(R.string.title_health_step);

        // Must be set before init and initData, which read its step, distance, calorie and
        // start-time fields.
        app = MyApplication.app;
        init();
        userBean = SpUtils.getUserInfo();
        // member_id is the key used for every ActionLstTable query on this screen.
        member_id = "" + userBean.getUserId();
        actionLstTable = new ActionLstTable(this);
        initData();
        mTvRanking = findViewById(R.id.tv_ranking);
        mTvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request is pending; onError enables it again so the user can
                // retry.
                mTvRanking.setText(R.string.run_main_click_refreshing);
                mTvRanking.setEnabled(false);
                getRanking();
            }
        });
        initRanking();

        getTabUrls();
        // Builds and animates the seven-day chart once the async task posts back to the main
        // thread.
        backRun();
    }

    private void init() {
        mTvStep = findViewById(R.id.tv_step);
        mTvDistance = findViewById(R.id.tv_distance);
        mTvCalorie = findViewById(R.id.tv_calorie);
        mTvRanking = findViewById(R.id.tv_ranking);
        mTvHistoryStep = findViewById(R.id.step_2);
    }

    /**
     * Requests the rank at most once per calendar day: when the stored date string equals today's
     * yyyyMMdd string, the cached rank text is shown instead.
     */
    private void initRanking() {
        String last = SpUtils.getLastRankDate();
        String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (! now.equals(last)) {
            getRanking();
        } else {
            mTvRanking.setText(SpUtils.getLastRank());
        }
    }

    private void getRanking() {
        RequestParams params = Utils.getParams(Http.HOST + "/action/getRank");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int rankingCount = jsonObject.getInt("rankingCount");
                    // A rankingCount of -1 means the server has no rank; either text is cached
                    // together with today's date, so initRanking skips the request until the date
                    // changes.
                    if (-1 == rankingCount) {
                        mTvRanking.setText("暂无排名");
                        SpUtils.setLastRank("暂无排名");
                    } else {
                        mTvRanking.setText(rankingCount + "");
                        SpUtils.setLastRank(rankingCount + "");
                    }
                    SpUtils.setLastRankDate();
                    // After success the view stays disabled, so a new request comes only from
                    // initRanking on a later day or from a click after an error.
                    mTvRanking.setEnabled(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Re-enables the view with the tap-to-refresh text so a failed request can be
                // retried.
                super.onError(ex, isOnCallback);
                mTvRanking.setEnabled(true);
                mTvRanking.setText(R.string.run_main_click_refresh);
            }
        });
    }

    private void setStep(int nowStep) {
        // With 5000 stored steps and 1200 live steps this shows "6200".
        mTvHistoryStep.setText(String.valueOf(historyStep + nowStep)); // 显示运动步数
    }

    private void initData() {
        df_two = new DecimalFormat("0.00");
        df_two.setRoundingMode(RoundingMode.FLOOR);

        // start_time is in milliseconds; a session started 90,500 ms ago gives 90.
        count = Long.valueOf((new Date().getTime() - app.start_time) / 1000).intValue();

        mTvCalorie.setText("" + app.calorie);
        mTvStep.setText("" + app.step_number);
        mTvDistance.setText(df_two.format(app.sport_distance / 1000.0f)); // 运动距离 转公里

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after one second, then every second; ScrollTask only posts a message, leaving
        // all view work to mHandler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 1, TimeUnit.SECONDS);
    }

    private void getTabUrls() {
        // Fetches the three web-tab URLs; getString throws on a missing key, so parsing stops
        // there, fields set before it keep their values and the rest stay null, keeping their tabs
        // inert.
        RequestParams params = Utils.getParams(Http.HOST + Http.getHealthyStepWalkUrl);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    honorListUrl = object.getString("honorListUrl");
                    lineMapUrl = object.getString("lineMapUrl");
                    activityUrl = object.getString("activityUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        filter = new IntentFilter();
        filter.addAction("kumoway.demo.healthrun.restart_sport");
        // Registered in onStart and unregistered in onStop, so restart broadcasts reach the screen
        // only while it is visible; the high priority matters only for ordered broadcasts.
        filter.setPriority(1000);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHistory();
    }

    private void getHistory() {
        // Zeroed first so each call rebuilds the total instead of adding to the previous one.
        historyStep = 0;
        aciton_arraylist = actionLstTable.queryAllData(member_id);
        for (ActionLst l : aciton_arraylist) {
            historyStep += l.getStep();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A non-null filter means onStart has run; the IllegalArgumentException thrown for a
        // receiver that is not registered is ignored.
        if (null != filter) {
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Also called directly from onCreate with the stored type's label.
     */
    @Subscriber(tag = "update_show_type")
    public void update_show_type(String type) {
        tv_data_type_show.setText(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so no messages reach mHandler after destruction; the EventBus
        // unregister pairs with the register in onCreate.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the scheduler thread, so it hands off to mHandler instead of touching views.
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("kumoway.demo.healthrun.restart_sport")) {
                // Restarts the tick counter and re-sums history so records stored since the last
                // sum are included.
                count = 0;
                getHistory();
            }
        }
    };

    private int lastUploadStep = -1;
    /**
     * Blocks overlapping upload requests from repeated taps; cleared in onFinished.
     */
    private boolean isUploading = false;

    private void uploadToday() {
        if (! isUploading) {
            isUploading = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.uptodayActionFriendsSteps);
            // Sends an MD5-derived user secret and the current live step count.
            params.addBodyParameter("secret", Md5EncryptionHelper.md5UserID());
            params.addBodyParameter("steps", app.step_number + "");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    // Recorded only after the server answers successfully.
                    lastUploadStep = app.step_number;
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    isUploading = false;
                    goFriendRank();
                }
            });
        }

    }

    private void goFriendRank() {
        // The page receives the user's system flag and id as query parameters.
        String url = "http://h5.example/Media/h5/friendjkprank/list.html?" +
                "systemflag=" + userBean.getSystem_flag() + "&userId=" + userBean.getUserId();
        startActivity(new Intent(this, ActivityHealthWeb.class)
                .putExtra("title", getString(R.string.health_step_tab_friend))
                .putExtra("url", url));
    }

    /**
     * xUtils binds this as the click handler for all seven ids.
     */
    @Event({R.id.tv_tab_ranking, R.id.tv_tab_route, R.id.tv_tab_webview, R.id.tv_tab_group_run, R.id.tv_tab_friend, R.id.tv_data_type, R.id.tv_data_type_show})
    private void tab_click(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_ranking:
                // The web tabs do nothing until getTabUrls has filled in their URLs.
                if (! TextUtils.isEmpty(honorListUrl)) {
                    startActivity(new Intent(ActivityRunMainDetail.this, ActivityHealthWeb.class)
                            .putExtra("title", getString(R.string.health_step_tab_rank))
                            .putExtra("url", honorListUrl));
                }
                break;
            case R.id.tv_tab_route:
                if (! TextUtils.isEmpty(lineMapUrl)) {
                    // Only stored history goes into the step parameter, not the live count: 5000
                    // stored steps give "&step=5000".
                    String param = "?systemflag=" + userBean.getSystem_flag() +
                            "&userId=" + userBean.getUserId() +
                            "&step=" + historyStep;
                    startActivity(new Intent(ActivityRunMainDetail.this, ActivityHealthWeb.class)
                            .putExtra("title", getString(R.string.health_step_tab_line))
                            .putExtra("url", lineMapUrl + param));
                }
                break;
            case R.id.tv_tab_webview:
                if (! TextUtils.isEmpty(activityUrl)) {
                    startActivity(new Intent(ActivityRunMainDetail.this, ActivityHealthWeb.class)
                            .putExtra("title", getString(R.string.health_step_tab_intro))
                            .putExtra("url", activityUrl));
                }
                break;
            case R.id.tv_tab_group_run:
                intent(ActivityPlanRunList.class);
                break;
            case R.id.tv_tab_friend:
                uploadToday();
                break;
            case R.id.tv_data_type:
            case R.id.tv_data_type_show:
                intent(ActivityStepDataType.class);
                break;

        }
    }

    /**
     * Seven slots, index 0 for six days ago through index 6 for today; lables holds MM-dd for the
     * chart, lables_check the full yyyy-MM-dd for matching.
     */
    private String[] lables = new String[7];
    private String[] lables_check = new String[7];
    private float[] values = new float[7];

    private void check7DAY() {

        mChart = findViewById(R.id.chart1);

        //set date
        Calendar calendar = Calendar.getInstance();
        String end = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        // Moves back six days so the loop walks from the oldest day to today; the last pass skips
        // the add, leaving the calendar on today.
        calendar.add(Calendar.DAY_OF_YEAR, -6);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        for (int i = 0; i < 7; i++) {
            lables_check[i] = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            // substring(5) drops the "yyyy-" prefix, leaving "MM-dd".
            lables[i] = lables_check[i].substring(5);
            if (i != 6) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

        }
        //table of sql
        ActionLstTable actionLstTable = new ActionLstTable(this);
        // Fetches this member's records between the first and last chart day.
        ArrayList<ActionLst> lists7 = actionLstTable.queryThisMonth(member_id, start, end);
        LogUtil.i(lists7.size() + "==date=========" + Arrays.toString(lables));
        //count step of per day
        for (int j = 0; j < lables_check.length; j++) {
            for (int i = 0; i < lists7.size(); i++) {
                ActionLst temp = lists7.get(i);
                String startTime = "";
                try {
                    // action_id is read as epoch milliseconds; a non-numeric id leaves startTime
                    // empty, which matches no label.
                    startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(temp.getAction_id())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogUtil.i("startTime===" + startTime);
                // The first record found for a day sets that day's value and ends the inner loop,
                // so later records for the same day are not added.
                if (startTime.startsWith(lables_check[j])) {
                    values[j] = temp.getStep();
                    break;
                }
            }
        }
        // Starting at 5 keeps the Y axis at least 0..10; with a highest day of 800 at index 4, max
        // becomes 800, index_max 4 and the axis 0..1600.
        int max = 5;
        float sum = 0;
        //取最大的一个坐标
        for (int i = 0; i < values.length; i++) {
            float temp = values[i];
            sum += temp;
            if (temp > 5 && temp > max) {
                max = (int) temp;
                index_max = i;
            }
        }
        //每日平均数
        int avg = (int) (sum / 7);
        tv_count_avg.setText(avg + "");
        //今日的数据
        try {
            tv_today_step.setText(app.step_number + "步\n今日" + new SimpleDateFormat("HH:mm").format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("step=======" + Arrays.toString(values));
        //点击每日的数据，动画显示
        mTip = new Tooltip(this, R.layout.linechart_three_tooltip, R.id.value);
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int) Tools.fromDpToPx(75), (int) Tools.fromDpToPx(25));

        // The property-value animations need API 14 or later; older devices show the tooltip
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

            mTip.setPivotX(Tools.fromDpToPx(65) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }

        mChart.setTooltips(mTip);

        // One point per day, labels and values paired by index.
        LineSet dataset = new LineSet(lables, values);
        dataset.setColor(Color.parseColor("#ffffff"))
                .setFill(Color.parseColor("#00000000"))
                .setDotsColor(Color.parseColor("#ffffff"))
                .setSmooth(true)
                .setThickness(4);
        mChart.addData(dataset);
        mChart.setBorderSpacing(Tools.fromDpToPx(15))
                .setAxisBorderValues(0, max * 2)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"))
                .setXAxis(false)
                .setYAxis(false);
    }

    /**
     * 加载最近七天的步数图表，完成后播放动画（check7DAY 要写界面，所以在主线程上）
     */
    private void backRun() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Runs on the main thread: check7DAY fills the labels, the chart, values and
                    // index_max, then the animation shows them.
                    check7DAY();
                    showAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void showAnim() {
        Runnable chartAction = new Runnable() {
            @Override
            public void run() {
                // Runs when the bounce animation ends, pointing the tooltip at the entry and value
                // of the highest day found by check7DAY.
                mTip.prepare(mChart.getEntriesArea(0).get(index_max), values[index_max]);
                mChart.showTooltip(mTip, true);
            }
        };
        Animation anim = new Animation()
                .setEasing(new BounceEase())
                .setEndAction(chartAction);

        // Starts the animated drawing of the data added in check7DAY, which must run first.
        mChart.show(anim);
    }

    LineChartView mChart;
    Tooltip mTip;
}
