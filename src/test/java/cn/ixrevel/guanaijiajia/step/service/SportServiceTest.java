package cn.ixrevel.guanaijiajia.step.service;

import static cn.ixrevel.guanaijiajia.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.step.StepFileCacheUtil;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionStep;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.step.ActivityRunMainDetail;
import cn.ixrevel.guanaijiajia.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Step counting in the background: started by the home screen, fed by the step detector.
 */
@RunWith(RobolectricTestRunner.class)
public class SportServiceTest {
    static final String SEED = "{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1,"
            + "thirdDeptmentId:111,userMood:3}],step:[]}";

    Application app = RuntimeEnvironment.getApplication();
    Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(detector);
    }

    /** The service as the home screen starts it after login. */
    ServiceController<SportService> startFromHome() {
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(SportService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(SportService.class, started).create().startCommand(0, 1);
    }

    void walk(int steps) {
        for (int i = 0; i < steps; i++)
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1}).build());
    }

    @Test
    public void stepsShowOnTheDashboardWithTheirDistanceAndCalories() throws Exception {
        ServiceController<SportService> service = startFromHome();
        walk(230);
        // the first step of the session synced the (empty) past days
        TestServer.idleUntil(() -> TestServer.last("/action/checkDownload") != null);

        // the dashboard as the discover tab opens it
        ActivityController<ActivityRunMainDetail> c = Robolectric.buildActivity(ActivityRunMainDetail.class,
                Util.getIntent("module_jbz", app)).setup();
        Activity dash = c.get();
        // a 170 cm walker (the default body) covers 170 m in 230 steps; kcal = m * BMR * 0.042 / 1000 at a walk
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1980;
        int bmr = (int) (13.7 * 70 + 5.0 * 170 - 6.8 * age + 66);
        assertEquals("230", text(dash, R.id.tv_step));
        assertEquals("0.17", text(dash, R.id.tv_distance));
        assertEquals("" + (int) (170 * bmr * 0.042 / 1000), text(dash, R.id.tv_calorie));
        // live: the next steps show with the next second's refresh
        walk(10);
        TestServer.idleUntil(() -> text(dash, R.id.tv_step).equals("240"));
        c.destroy();
        service.destroy();
        // a stopped counter no longer listens to the step detector
        assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(service.get()));
    }

    @Test
    public void aStepCacheCutShortByAnInterruptedWriteKeepsItsWholeRecords() throws Exception {
        ActionStep kept = new ActionStep();
        kept.setAction_id("1");
        kept.setRecord_no(1);
        kept.setRecord_time("2024-05-01 08:00:00");
        kept.setStep(120);
        new StepFileCacheUtil().write(kept);
        // the next record's action id, then nothing
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "CareAdd/stepCache/1/action_step.cache"), true)) {
            out.write(new byte[]{1, '1'});
        }
        ServiceController<SportService> service = startFromHome();
        assertEquals(1, MyApplication.app.step_lst.size());
        assertEquals(120, MyApplication.app.step_lst.get(0).getStep());
        service.destroy();
    }

    @Test
    public void theFirstStepOfANewDaySavesYesterdayAndUploadsIt() throws Exception {
        // what the counter kept when it stopped last night
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        long day = yesterday.getTimeInMillis();
        app.getSharedPreferences("ACTION_INFO1", Context.MODE_PRIVATE).edit().putLong("action_id", day)
                .putInt("step_number", 5000).putFloat("sport_distance", 3695.6f).putInt("calorie", 250).commit();
        ServiceController<SportService> service = startFromHome();
        walk(1);
        TestServer.idleUntil(() -> TestServer.last("/action/checkDownload") != null);

        Map<String, String> upload = TestServer.last("/action/dataUpload");
        assertEquals("" + day, upload.get("actionId"));
        assertEquals("5000", upload.get("step"));
        assertEquals("3.7", upload.get("distance"));
        ActionLst saved = new ActionLstTable(app).queryData("1", "" + day);
        assertEquals(5000, saved.getStep());
        assertEquals("1", saved.getUpload());
        TestServer.idleUntil(() -> app.getString(R.string.up_success_yesterday).equals(ShadowToast.getTextOfLatestToast()));
        // the new day starts with this step
        assertEquals(1, MyApplication.app.step_number);
        service.destroy();
    }

    @Test
    public void withoutAStepDetectorStepsComeFromAccelerometerPeaks() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.removeSensor(detector);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // the service keeps the sensor kind it chose in a static, which an earlier test of this JVM set
        Field chosen = SportService.class.getDeclaredField("stepSensor");
        chosen.setAccessible(true);
        chosen.set(null, -1);
        ServiceController<SportService> service = startFromHome();
        // one peak, 5 m/s² above gravity, in each batch of ten samples, a walking pace apart
        for (int peak = 0; peak < 11; peak++) {
            for (int i = 0; i < 10; i++)
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[]{0, 0, SensorManager.GRAVITY_EARTH + (i == 4 ? 5 : 0)}).build());
            Thread.sleep(350);
        }
        // two peaks open the session, the next eight are held back until the ninth shows a walk
        assertEquals(9, MyApplication.app.step_number);
        TestServer.idleUntil(() -> TestServer.last("/action/checkDownload") != null);
        service.destroy();
    }
}
