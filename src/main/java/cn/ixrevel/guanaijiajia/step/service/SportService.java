/*
 * Counts a logged-in member's steps in the background and turns them into distance and calories.
 * It also schedules periodic broadcasts for pending run-plan items. onCreate loads the member's
 * summary and cached totals into the shared application object, registers battery and screen
 * receivers, takes a partial wake lock, and registers either the hardware step detector or the
 * accelerometer. Each sensor event first runs cheatCheck, which starts a new action and syncs when
 * the calendar day changes. Counted steps then go through calculateSport, which writes the totals
 * back to preferences. onStartCommand answers sync and alarm-update intents, and mHandler carries
 * sync retries, plan alarms and the log timer until onDestroy clears every callback.
 */
package cn.ixrevel.guanaijiajia.step.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.step.FileCacheUtil;
import cn.ixrevel.guanaijiajia.step.SaveSportInfoUtil;
import cn.ixrevel.guanaijiajia.step.StepFileCacheUtil;
import cn.ixrevel.guanaijiajia.step.SynchronousData;
import cn.ixrevel.guanaijiajia.step.UtilUpdateMyRun;
import cn.ixrevel.guanaijiajia.step.XDbUtil;
import cn.ixrevel.guanaijiajia.step.db.ActionSummaryTable;
import cn.ixrevel.guanaijiajia.step.entry.Acceler;
import cn.ixrevel.guanaijiajia.step.entry.ActionStep;
import cn.ixrevel.guanaijiajia.step.entry.Summary;
import cn.ixrevel.guanaijiajia.step.receiver.StepUpdateReceiver;
import cn.ixrevel.guanaijiajia.step.run.RunPlanItem;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class SportService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SensorEventListener {
    /**
     * Broadcast by cheatCheck once a day rollover has saved the old totals and set a new action
     * id.
     */
    public static final String RESTARTSPORT = "kumoway.demo.healthrun.restart_sport";
    /**
     * Intent action that onStartCommand answers by rescanning run-plan items through addAlarm.
     */
    public static final String actionUpdateAlarm = "actionUpdateAlarm";

    /**
     * Static, so it is shared by every instance of the service; onCreate resets it to false for
     * each logged-in start.
     */
    public static boolean isAoto_finish = false;
    public static final int FINISH_TYPE_BATTERY_LOW = 0;
    public static final int FINISH_TYPE_TIME_TO_LONG = 1;
    public static final int FINISH_TYPE_CHEAT_NO_DATA = 2;
    public static final int FINISH_TYPE_CHEAT = 3;
    public static int auto_finish_type = 0;

    /**
     * Position in arrName of the clip being played; onCompletion advances it so clips play one
     * after another.
     */
    private int currentIndex = 0;

    private StepFileCacheUtil stepCacheUtil;

    /**
     * alarmDistance, alarmSecond and the distance flags below are reset whenever the accelerometer
     * path records the first step of a new action.
     */
    private int alarmDistance = 1;
    private int alarmSecond = 0;
    private boolean alarm1600 = false;
    private boolean alarm800 = false;
    private boolean alarm400 = false;
    private boolean alarm200 = false;
    private boolean alarm100 = false;
    private boolean alarm50 = false;
    private boolean alarmBattery = false;
    /**
     * Battery percentage from 0 to 100, kept current by batteryReceiver.
     */
    private int alarmbatteryLevel = 100;

    private boolean location_success = false;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the service;
     * every postDelayed in this class runs there. Case 1234 only shows a success toast; case 12345
     * handles a failed sync.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1234:
                    Toast.makeText(getApplicationContext(), getString(R.string.up_success_yesterday), Toast.LENGTH_SHORT).show();
                    break;

                case 12345:
                    // up_times is reset to 0 before each new sync cycle. Attempt one fails and
                    // sets it to 1, then attempt two sets it to 2; both schedule a retry 60 s
                    // later. Attempt three sets it to 3 and shows the failure toast, so a cycle
                    // makes at most three attempts.
                    up_times += 1;
                    if (up_times < 3) {// 同步失败，稍后重试
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                synchronousData();
                            }
                        }, 60000);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.up_failed_yesterday), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Guards logRunnable and every writeLog call; while it is false, nothing is written to the log
     * file.
     */
    private boolean logFile = false;

    // 暂存的传感器的步数
    public int initCountStep = 0;
    /**
     * Appends the current step total once, then reposts itself 60 s later. It is started in
     * onCreate and stopped by removeCallbacksAndMessages in onDestroy.
     */
    private Runnable logRunnable = new Runnable() {

        @Override
        public void run() {
            writeLog("");
            mHandler.postDelayed(this, 60 * 1000);
        }
    };

    private MyApplication app;
    public long action_id;
    public int calorie;
    private String member_id;

    /**
     * 计步参数
     */
    private static int stepSensor = -1;
    //最大步行延时（秒）
    private static int MAX_INTERVAL_TIME = 2;
    //最小开始步数
    private static int MIN_START_STEP = 8;


    public static boolean isStop = true;

    /**
     * Keeps is_screen_on current; that flag switches onSensorChanged between per-peak counting and
     * time-based estimation. The screen-off refresh is scheduled 1 s later, and only in
     * accelerometer mode, because myAccelerometer stays null when the step detector is used.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("screen===" + intent.getAction());
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                is_screen_on = false;
                if (myAccelerometer != null) {
                    mHandler.postDelayed(wakeLockRefresher, 1000);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                is_screen_on = true;
                showNotification();
            }
        }
    };
    private boolean is_screen_on = true;

    // 熄屏后重新获取唤醒锁并重新注册加速度传感器
    Runnable wakeLockRefresher = new Runnable() {
        // Releasing and reacquiring the lock, then re-registering at SENSOR_DELAY_UI, restarts
        // accelerometer delivery after the screen turns off. unregisterListener(this) drops every
        // sensor this listener holds, which in this mode is only the accelerometer.
        public void run() {
            mWakeLock.release();
            mWakeLock.acquire();
            mySensorManager.unregisterListener(SportService.this);
            mySensorManager.registerListener(SportService.this, myAccelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer arithmetic: level 45 with scale 50 gives 4500 / 50 = 90. When the extra
                // is absent, scale defaults to 100.
                alarmbatteryLevel = (level * 100) / scale;
            }

        }
    };
    /**
     * Set on each accepted accelerometer peak. A gap longer than MAX_INTERVAL_TIME seconds clears
     * the warm-up counter, so a new walking bout must again pass MIN_START_STEP.
     */
    private long lastStepTime;// 最后一次步数改变的时间
    /**
     * Set while cheatCheck saves and restarts an action, so a second rollover cannot begin in the
     * middle of one.
     */
    private boolean isSavingData = false;
    /**
     * Time of the last accepted peak; peaks closer than 310 ms to it are not counted.
     */
    private long lastDate;// 上一个采点的时间
    private int up_times = 0;
    /**
     * Zero means there is no reference time yet for estimating steps while the screen is off.
     */
    private long lastSreenOffTime;// 熄屏状态下上次统计步数的时间
    /**
     * Steps per second assumed while the screen is off and the accelerometer still shows movement.
     */
    private float stepSecond = 2.5f;
    /**
     * Buffers accelerometer readings until 10 have arrived; they are then analysed together and
     * cleared.
     */
    private List<Acceler> acceler_all_list = new ArrayList<Acceler>();
    private SharedPreferences action_info;

    /**
     * Returning null makes this a started-only service that clients cannot bind to.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("服务开启111111111111111111111111111111111111111111111");
        app = MyApplication.app;
        app.reset();
        member_id = SpUtils.getUserInfo().getUserId() + "";
        //是否有人登陆
        if (TextUtils.isEmpty(member_id)) {
            // Nothing has been registered yet, so this start leaves no receivers or sensors
            // behind. onStartCommand checks member_id again because it can still be called.
            stopSelf();
        } else {
            // Clearing the set of scheduled plan ids makes addAlarm schedule every pending item
            // again for this instance.
            alarms.clear();
            actionSummaryTable = new ActionSummaryTable(this);
            Summary summary = actionSummaryTable.queryData(member_id);
            String voice = summary.getVoice();
            // A missing or empty voice setting defaults to "1".
            if (voice == null || voice.equals("")) {
                voice = "1";
            }
            app.voice = voice;
            app.targetDistance = summary.getDistance();
            // One preferences file per member holds the running totals that calculateSport writes
            // and updateSomeThing restores.
            action_info = getSharedPreferences("ACTION_INFO"+member_id, Context.MODE_PRIVATE);
            // Because action_cache is set true here, the check in updateSomeThing always passes on
            // this path, and cached totals are restored at every logged-in start.
            action_info.edit().putBoolean("action_cache", true).commit();// 有缓存时
            action_info.edit().putString("member_id", member_id).commit();// 保存用户id
            alarmBattery = false;
            isAoto_finish = false;
            cacheUtil = new FileCacheUtil();
            stepCacheUtil = new StepFileCacheUtil(false);

            // Zeroed first, then replaced by the cached total in updateSomeThing.
            app.step_number = 0;

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // level right away.
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // A partial wake lock keeps the CPU running while the screen is off, so sensor events
            // keep arriving; onDestroy releases it.
            getLock(this);

            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, filter);

            decimalFormat = new DecimalFormat("0.00");
            // With FLOOR, 1.239 formats as "1.23", not "1.24".
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);// 向下取整

            if (logFile) {
                mHandler.post(logRunnable);
            }

            // Must come after action_info and stepCacheUtil are assigned, because updateSomeThing
            // reads both before it registers the sensors.
            updateSomeThing();

            addAlarm();
        }
    }

    private ActionSummaryTable actionSummaryTable;

    /**
     * Prefers the hardware step detector, which reports one event per step; stepSensor = 1 makes
     * onSensorChanged add one step per event. myAccelerometer is never set on this path.
     */
    private void addCountStepListener() {
        Sensor detectorSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detectorSensor != null) {
            stepSensor = 1;
            LogUtil.i("stepSensor==" + stepSensor + "==detector");
            mySensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            LogUtil.i("stepSensor==Count sensor not available!");
            addBasePedoListener();
        }
    }

    /**
     * Stores the sensor in myAccelerometer; the screen-off receiver uses that field to decide
     * whether to refresh the wake lock and listener.
     */
    private void addBasePedoListener() {
        // 没有计步传感器时，选用加速度传感器。
        myAccelerometer = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mySensorManager.registerListener(this, myAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 写log文件
     *
     * @param tag
     */
    private void writeLog(String tag) {
        // The file sits in the external storage root, named after the app name followed by
        // "Log.txt".
        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name) + "Log.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Append mode adds one line per call, as "timestamp steps tag". IO errors are printed
            // and not rethrown.
            FileOutputStream fos = new FileOutputStream(file, true);
            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            fos.write((nowTime + " " + app.step_number + " " + tag + "\n").getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY can bring the service back after a logged-out start, so the member check is
        // repeated here.
        if (TextUtils.isEmpty(member_id)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        } else {
            // A sync request restarts the retry count and runs the day-rollover check, unless a
            // save is already running; the plan alarms are rescanned either way.
            if ((intent != null) && ("synchronizedDataAction".equals(intent.getAction()))) {
                if (!isSavingData) {
                    up_times = 0;
                    cheatCheck();
                }
                if (logFile) {
                    writeLog("command--网络变化");
                }
                addAlarm();
            }
            if ((intent != null) && (actionUpdateAlarm.equals(intent.getAction()))) {
                addAlarm();
            }
            // START_STICKY asks the system to recreate the service after it is killed, passing a
            // null intent, which is why both action checks test for null.
            return START_STICKY;
        }
    }

    /**
     * 添加定时器
     */
    private void addAlarm() {
        DbManager db = XDbUtil.getDbManager();
        try {
            // Only plan items whose state is 0 are loaded; items with isDays other than 0 are
            // skipped below.
            List<RunPlanItem> lstName = db.selector(RunPlanItem.class).where("state", "=", 0).findAll();
            if (lstName != null) {
                for (int i = 0; i < lstName.size(); i++) {
                    RunPlanItem runPlanItem = lstName.get(i);
                    LogUtil.i("state=============i=" + i + " ==" + runPlanItem.toString());
                    if (runPlanItem.isDays == 0) {
                        // alarms holds the actionIDs already scheduled by this instance; items in
                        // it are never posted a second time.
                        if (alarms.contains(runPlanItem.actionID)) {// 已经创建过这个任务
                            if (System.currentTimeMillis() >= (runPlanItem.endTime)) {
                                if (runPlanItem.state == 0) {
                                    UtilUpdateMyRun.handleRunDetail(this, runPlanItem, true);
                                }
                                // The scan goes on, so later plan items are still checked and
                                // scheduled in this pass.
                                continue;
                            } else {
                                continue;
                            }
                        } else {
                            add(lstName.get(i));
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * An expired item goes straight to handleRunDetail and is not added to alarms, so later scans
     * reach it through add again. A live item gets an alarm with five checkpoints.
     */
    private void add(RunPlanItem runPlanItem) {
        if (System.currentTimeMillis() >= (runPlanItem.endTime)) {
            if (runPlanItem.state == 0) {
                UtilUpdateMyRun.handleRunDetail(this, runPlanItem, true);
            }
        } else {
            if (runPlanItem.isDays == 0) {
                setAlarmRunnable(runPlanItem, 5);
            }
            LogUtil.i("新建定时任务===actionID=" + runPlanItem.actionID + "  size=" + alarms.size());
        }
    }

    /**
     * 任务
     */
    public class AlarmRunnable implements Runnable {

        /**
         * interval is the repost period in milliseconds, computed by setAlarmRunnable as one fifth
         * of the plan's span for plan items.
         */
        public AlarmRunnable(RunPlanItem runPlanItem, long interval) {
            this.runPlanItem = runPlanItem;
            this.interval = interval;
        }

        public long interval;
        public RunPlanItem runPlanItem;

        @Override
        public void run() {
            // The intent targets StepUpdateReceiver explicitly and carries the whole plan item in
            // the "data" extra.
            sendBroadcast(new Intent(SportService.this, StepUpdateReceiver.class).putExtra("data", runPlanItem));
            // 距结束时间不足10秒或已结束时不再继续
            if (Math.abs(System.currentTimeMillis() - runPlanItem.endTime) >= 10000 &&
                    System.currentTimeMillis() < runPlanItem.endTime) {
                mHandler.postDelayed(this, interval);
            }
        }
    }

    private void setAlarmRunnable(RunPlanItem runPlanItem, int divide) {
        // Clamping to at least 1 keeps the span division below from dividing by zero.
        if (divide < 1) divide = 1;
        long startTime = runPlanItem.startTime;
        long interval = (runPlanItem.endTime - runPlanItem.startTime) / divide;
        // Finds the latest checkpoint, counted back from endTime in whole intervals, that is not
        // after now. Example: a plan from 10:00 to 11:00 gives 12-minute intervals; at 10:30, j =
        // 1 gives 10:48 and j = 2 gives 10:36, both still ahead, so j = 3 picks 10:24. If no
        // checkpoint has passed, startTime stays the plan's own start.
        for (int j = 1; j <= divide; j++) {
            if (System.currentTimeMillis() < (runPlanItem.endTime - interval * j)) {
                continue;
            } else {
                startTime = runPlanItem.endTime - interval * j;
                break;
            }
        }
        // A checkpoint in the past gives a negative delay, so the first broadcast runs at once;
        // after that, AlarmRunnable repeats every interval.
        mHandler.postDelayed(new AlarmRunnable(runPlanItem, interval), startTime - System.currentTimeMillis());
        // Recording the id stops addAlarm from posting a duplicate runnable for the same item.
        alarms.add(runPlanItem.actionID);
    }

    private FileCacheUtil cacheUtil;

    private void updateSomeThing() {
        if (action_info.getBoolean("action_cache", false)) {
            app.action_id = action_info.getLong("action_id", 0);
            app.sport_distance = action_info.getFloat("sport_distance", 0f);
            // preDistance starts equal to the restored distance.
            app.preDistance = app.sport_distance;
            app.calorie = action_info.getInt("calorie", 0);
            app.step_number = action_info.getInt("step_number", 0);
        }

        // step_lst is loaded from the step cache file only when it is empty, so a list already
        // held by the application object is kept.
        if (app.step_lst.size() == 0) {
            app.step_lst.addAll(stepCacheUtil.getAllStep());
        }


        mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // TYPE_STEP_DETECTOR needs API 19 (KITKAT); older devices go straight to the
        // accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addCountStepListener();
        } else {
            addBasePedoListener();
        }
    }

    private void showNotification() {

    }

    @Override
    public void onDestroy() {
        System.out.println("!!!!!=====service stop");
        super.onDestroy();
        // Unregisters this listener from every sensor, the step detector or the accelerometer.
        if (mySensorManager != null) {
            // Called with the listener only, this removes it from every sensor it was registered
            // on, the step detector or the accelerometer.
            mySensorManager.unregisterListener(this);
        }
        mySensorManager = null;
        myAccelerometer = null;

        app.is_change = 0;

        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        if (screenStateReceiver != null) {
            try {
                unregisterReceiver(screenStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // mWakeLock is null after an early stop. The isHeld check avoids releasing a lock that is
        // not held.
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isStop) {
        } else {
        }

        if (logFile) {
            writeLog("onDestroy");
        }

        // Drops pending sync retries, plan AlarmRunnables, logRunnable and wakeLockRefresher, so
        // none of them runs after the service is gone.
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Compares the current date with app.action_id as a timestamp. Example: an action started at
     * 23:58 and an event at 00:01 the next day give different yyyyMMdd strings, so the old totals
     * are saved and a new action begins. A cached action_id of 0 falls on a different day, so it
     * rolls over on the first check.
     */
    private void cheatCheck() {
        //检查时间
        long currTime = System.currentTimeMillis();
        if (!isSameDay(currTime, app.action_id)) {
            // 当前时间与运动时间不在同一天时,计算行走总距离
            if (!isSavingData) {
                LogUtil.i("-------0actionid=" + app.action_id + " issaving=" + isSavingData);
                isSavingData = true;
                SaveSportInfoUtil.AddDataToDataBase(this, member_id);// 存入数据库
                // The new action id is the rollover moment, and listeners are told to restart
                // before the cloud sync begins with a fresh retry count.
                initCountStep = 0;

                app.start_time = currTime;
                app.action_id = app.start_time;
                sendBroadcast(new Intent(RESTARTSPORT));
                up_times = 0;
                synchronousData();// 同步到云端
                isSavingData = false;
                showNotification();
                LogUtil.i("-------1actionid=" + app.action_id + " issaving=" + isSavingData);
            }
        }
    }

    // 有网络时同步本地数据，否则按同步失败处理
    private void synchronousData() {
        if (NetWorkUtil.netWorkConnection(getApplicationContext())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The sync runs off the main thread and is handed mHandler to report back. The
                    // offline branch below reports failure with 12345 directly, which counts
                    // toward the three-attempt limit.
                    SynchronousData.synchronizeRecord(getApplicationContext(), mHandler, 0);
                }
            }).start();
        } else {
            SynchronousData.sendMessage(mHandler, 12345);
        }
    }

    // 判断是否是同一天
    private boolean isSameDay(long t1, long t2) {
        try {
            // Dates are compared as local calendar days in the default time zone; if formatting
            // fails, the result is false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            if (sdf.format(new Date(t1)).equals(sdf.format(new Date(t2)))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 语音播报开始
     */
    private void playMultiVoice() {
        int resid = arrName.get(currentIndex);
        AssetFileDescriptor afd = getResources().openRawResourceFd(resid);
        try {
            // reset returns the player to its idle state, which setDataSource requires before a
            // new clip can be loaded.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<Integer> arrName;
    private ArrayList<Integer> alarms = new ArrayList<Integer>();
    private DecimalFormat decimalFormat;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 单个音频播放结束
        currentIndex += 1;
        // Plays the clips in arrName one after another; the list is cleared once the last one
        // finishes.
        if (currentIndex < arrName.size()) {
            // 没有播放到最后一个，继续播放下一条记录
            playMultiVoice();
        } else {
            // 清空集合
            arrName.clear();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so a failed clip
        // moves playback on to the next one.
        return false;
    }

    /**
     * 传感器
     **/
    private SensorManager mySensorManager; // SensorManager对象引用
    private Sensor myAccelerometer; // 加速度传感器
    private MediaPlayer mMediaPlayer;
    private PowerManager.WakeLock mWakeLock;

    @Override
    public void onSensorChanged(SensorEvent event) {
        final Sensor sensor = event.sensor;
        // Day rollover, step counting and total updates run under the service's monitor.
        // cheatCheck runs first, so a step after midnight counts toward the new action.
        synchronized (this) {
            cheatCheck();
            if (stepSensor == 0) {
                System.out.println(app.step_number + "步数总和传感器===" + event.values[0] + "---" + initCountStep);
            } else if (stepSensor == 1) {
                System.out.println("步数传感器===");
                // Step-detector mode: each event is exactly one step.
                app.step_number++;
                calculateSport();
            } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // More than 2 seconds since the last accepted peak restarts the 8-step warm-up.
                if (System.currentTimeMillis() - lastStepTime > MAX_INTERVAL_TIME * 1000) {
                    app.temp_step_number = 0;
                }
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Acceleration magnitude minus gravity is about 0 for a phone at rest, for example
                // x = 0, y = 0, z = 9.81.
                float ge = (float) (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
                Acceler acceler = new Acceler();
                acceler.setRecord_time(new Date().getTime());
                acceler.setG(ge);
                acceler_all_list.add(acceler);
                if (acceler_all_list.size() == 10) {
                    // 每积累10个加速度数据处理一次
                    ArrayList<Acceler> buffer_list = new ArrayList<Acceler>();
                    buffer_list.addAll(acceler_all_list);
                    acceler_all_list.clear();
                    ArrayList<Acceler> caidian_list = new ArrayList<Acceler>();
                    // Only the eight interior readings can be local maxima, because the first and
                    // last lack a neighbour. A peak must also exceed 1.5 m/s² above gravity.
                    for (int i = 1; i < buffer_list.size() - 1; i++) {
                        Acceler buffer_previous = buffer_list.get(i - 1);
                        Acceler buffer_current = buffer_list.get(i);
                        Acceler buffer_next = buffer_list.get(i + 1);
                        if (buffer_current.getG() > 1.5 && buffer_current.getG() > buffer_previous.getG() && buffer_current.getG() > buffer_next.getG()) {
                            // 如果大于1.5并且是局部最大值的话，则记录为采点
                            caidian_list.add(buffer_current);
                        }
                    }

                    // A window without peaks resets the screen-off reference, so the time spent
                    // still is not later counted as walking.
                    if (caidian_list.size() == 0) {
                        lastSreenOffTime = 0;
                        // 无计步
                    } else {
                        if (!is_screen_on) {
                            if (lastSreenOffTime == 0) {
                                lastSreenOffTime = System.currentTimeMillis();
                            } else {
                                long intervalTime = System.currentTimeMillis() - lastSreenOffTime;
                                if (intervalTime > 1000) {
                                    lastSreenOffTime = System.currentTimeMillis();
                                    // Steps are estimated from elapsed time: 4000 ms at 2.5 steps
                                    // per second adds (int)(2.5 * 4000 / 1000) = 10 steps. The
                                    // first window with peaks after the screen turns off only sets
                                    // the reference time.
                                    int temp = (int) (stepSecond * intervalTime / 1000);
                                    app.step_number += temp;
                                    calculateSport();
                                    // 熄屏状态下需要把步数记录下来
                                    if (app.step_lst.size() == 0) {
                                        ActionStep actionStep = new ActionStep();
                                        actionStep.setAction_id(Long.toString(app.action_id));
                                        actionStep.setRecord_no(app.step_lst.size() + 1);
                                        actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                        actionStep.setStep(app.step_number);
                                        app.step_lst.add(actionStep);
                                        stepCacheUtil.write(actionStep);
                                    } else {
                                        if ((app.step_number - app.step_lst.get(app.step_lst.size() - 1).getStep()) > 100) {
                                            ActionStep actionStep = new ActionStep();
                                            actionStep.setAction_id(Long.toString(app.action_id));
                                            actionStep.setRecord_no(app.step_lst.size() + 1);
                                            actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                            actionStep.setStep(app.step_number);
                                            app.step_lst.add(actionStep);
                                            stepCacheUtil.write(actionStep);
                                        }
                                    }
                                }
                            }
                            // Clearing the peaks makes the per-peak loop below skip, so while the
                            // screen is off, steps come only from the time estimate.
                            caidian_list.clear();
                        } else {
                            // With the screen on, the reference is cleared, so estimation after
                            // the next screen-off starts fresh.
                            lastSreenOffTime = 0;
                        }
                        if (app.step_lst == null) {
                            app.step_lst = new ArrayList<ActionStep>();
                        }
                        for (int j = 0; j < caidian_list.size(); j++) {
                            // 对采点进行处理
                            Acceler caidian_current = caidian_list.get(j);
                            // An empty step list means a new action: the id becomes this peak's
                            // time, distance, timers and alarm flags are reset, and the first
                            // record stores the current total without counting this peak.
                            if (app.step_lst.size() == 0) {
                                // 第一步
                                lastDate = caidian_current.getRecord_time();
                                app.action_id = caidian_current.getRecord_time();
                                app.distance = 0;
                                app.preDistance = 0;
                                app.sport_distance = 0;
                                app.all_point_distance = 0;

                                app.temp_step_number = 0;
                                app.firstALocationTime = System.currentTimeMillis();
                                app.seconds = 0;
                                alarmDistance = 1;
                                alarmSecond = 0;
                                alarm1600 = false;
                                alarm800 = false;
                                alarm400 = false;
                                alarm200 = false;
                                alarm100 = false;
                                alarm50 = false;

                                ActionStep actionStep = new ActionStep();
                                actionStep.setAction_id(Long.toString(app.action_id));
                                actionStep.setRecord_no(app.step_lst.size() + 1);
                                actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                actionStep.setStep(app.step_number);
                                app.step_lst.add(actionStep);
                                stepCacheUtil.write(actionStep);
                            } else if (app.step_lst.size() == 1) {
                                ActionStep actionStep = new ActionStep();
                                actionStep.setAction_id(Long.toString(app.action_id));
                                actionStep.setRecord_no(app.step_lst.size() + 1);
                                actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                actionStep.setStep(app.step_number);
                                app.step_lst.add(actionStep);
                                stepCacheUtil.write(actionStep);
                            } else {
                                long interval_caidian = caidian_current.getRecord_time() - lastDate;
                                int min = 310;
                                // Peaks at least 310 ms apart are accepted, which allows at most
                                // about 3.2 steps per second.
                                if (interval_caidian >= min) {
                                    // 步频满足条件
                                    lastDate = caidian_current.getRecord_time();
                                    lastStepTime = System.currentTimeMillis();
                                    // The first 8 accepted peaks only raise temp_step_number from
                                    // 0 to 8. The 9th finds it at 8, adds those 8 to step_number,
                                    // and moves it to 9, so the ++ below gives 9 steps. From then
                                    // on, only the ++ runs for each peak.
                                    if (app.temp_step_number < MIN_START_STEP) {
                                        app.temp_step_number++;
                                        return;
                                    }
                                    if (app.temp_step_number == MIN_START_STEP) {
                                        app.step_number = app.step_number + app.temp_step_number;
                                        app.temp_step_number++;
                                    }
                                    app.step_number++;
                                    long interval_step = 0;
                                    try {
                                        interval_step = app.step_number - app.step_lst.get(app.step_lst.size() - 1).getStep();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A record is cached every 100 or more counted steps, which
                                    // becomes the step history restored from stepCacheUtil.
                                    if (interval_step >= 100) {
                                        ActionStep actionStep = new ActionStep();
                                        actionStep.setAction_id(Long.toString(app.action_id));
                                        actionStep.setRecord_no(app.step_lst.size() + 1);
                                        actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                        actionStep.setStep(app.step_number);
                                        app.step_lst.add(actionStep);
                                        stepCacheUtil.write(actionStep);
                                    }
                                }
                                // Runs for every peak after the first two records, including peaks
                                // rejected by the spacing check.
                                calculateSport();
                            }
                        }
                    }

                }
            }
        }
    }

    private void calculateSport() {
        // 根据当前步数计算距离和卡路里
        if (app.BMR == 0 || app.height_number == 0) {
            SharedPreferences userinfo = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
            String birth = userinfo.getString("birth", "1980");
            String weight = userinfo.getString("weight", "70.0");
            String height = userinfo.getString("height", "170");
            String sex = userinfo.getString("sex", "1");
            int age = Integer.valueOf(TimeUtil.getStringNowYear()) - Integer.valueOf(birth.substring(0, 4));
            float weight_number = Float.valueOf(weight);
            int height_number = Integer.valueOf(height);
            app.height_number = height_number;
            if (sex.equals("1")) {
                app.BMR = (int) (13.7 * weight_number + 5.0 * height_number - 6.8 * age + 66);
            } else {
                app.BMR = (int) (9.6 * weight_number + 1.8 * height_number - 4.7 * age + 655);
            }
        }
        // Stride is height / 230 per step: 1000 steps at height 170 gives 739.13.
        app.sport_distance = app.step_number * app.height_number / 230f;
        long thisTime = System.currentTimeMillis();
        app.seconds = (int) ((thisTime - app.firstALocationTime) / 1000);
        float average_speed = 0;
        if (app.firstALocationTime == thisTime) {
            average_speed = 0;
        } else {
            // Distance times 1000 over elapsed milliseconds, times 3.6: 739 over 600000 ms gives
            // about 4.43, which selects K = 0.042. The equal-timestamp branch avoids dividing by
            // zero.
            average_speed = app.sport_distance * 1000 / (float) (thisTime - app.firstALocationTime) * 3.6f;
        }

        if (average_speed <= 6) {
            app.K = 0.042;
        } else if (average_speed > 6 && average_speed <= 8.5) {
            app.K = 0.045;
        } else if (average_speed > 8.5 && average_speed <= 10.5) {
            app.K = 0.048;
        } else if (average_speed > 10.5) {
            app.K = 0.038;
        }
        // Example: distance 739.13, BMR 1600 and K 0.042 give 49.67, truncated to 49 calories.
        app.calorie = Double.valueOf((app.sport_distance * app.BMR * app.K) / 1000).intValue();
        // 更新通知栏上的信息
        if (is_screen_on && (app.step_number % 10 == 0)) {
            showNotification();
        }
        // These are the keys updateSomeThing reads back, so a restarted service resumes from the
        // last counted totals.
        SharedPreferences.Editor editor = action_info.edit();
        editor.putLong("action_id", app.action_id);
        editor.putFloat("sport_distance", app.sport_distance);
        editor.putInt("calorie", app.calorie);
        editor.putInt("step_number", app.step_number);

        editor.commit();
    }

    private synchronized PowerManager.WakeLock getLock(Context context) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates a new partial lock on each call, tagged with the package name; only onCreate
        // calls it, and the lock is stored in mWakeLock for wakeLockRefresher and onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lock:" + getPackageName());
        mWakeLock.acquire();
        return mWakeLock;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
