/*
 * Exercises the step dashboard opened with the module_jbz intent, running it under Robolectric
 * against data seeded into TestServer. Every test starts from the state built in setUp: a
 * logged-in user with rank 7 and the walk page addresses, two stored past days of 4000 and 6000
 * steps, and 300 steps counted today. All of this must be in place before the activity is created.
 * The tests then wait on the main looper until the rank, totals and week chart are filled. They
 * follow the tab clicks into the web page activity and check that a chosen data type carries over
 * to a newly opened dashboard.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.utils.Md5EncryptionHelper;
import cn.ixrevel.guanaijiajia.utils.Util;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The health-walk dashboard (module_jbz) with two stored days and 300 steps today.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRunMainDetailTest {
    /**
     * The user's system_flag and userId reappear as query parameters in the tab addresses, and
     * rankingCount 7 is what tv_ranking must show.
     */
    static final String SEED = "{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1,"
            + "thirdDeptmentId:111,userMood:3}],rank:[{userId:1,rankingCount:7}],todaystep:[],"
            + "walkurl:[{honorListUrl:'http://h5.example/walk/honor.html',lineMapUrl:'http://h5.example/walk/line.html',"
            + "activityUrl:'http://h5.example/walk/activity.html'}]}";

    /**
     * Built fresh for each test and destroyed in tearDown; dash is its activity, read directly for
     * mChart and activityUrl.
     */
    ActivityController<ActivityRunMainDetail> controller;
    ActivityRunMainDetail dash;

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        // The stored days and today's count are set before open(), so they are present when the
        // dashboard is created; 4000 + 6000 + 300 gives the 10300 total the first test waits for.
        saveDay(2, 4000);
        saveDay(1, 6000);
        MyApplication.app.step_number = 300;
        controller = open();
        dash = controller.get();
    }

    @After
    public void tearDown() {
        // Ends the dashboard's lifecycle so nothing from it runs on into the next test.
        controller.destroy();
    }

    /** As the discover tab opens it. */
    static ActivityController<ActivityRunMainDetail> open() {
        // setup() runs create, start and resume and makes the activity visible, so its views are
        // measured before any test reads them.
        return Robolectric.buildActivity(ActivityRunMainDetail.class, Util.getIntent("module_jbz", RuntimeEnvironment.getApplication())).setup();
    }

    /** A past day as the step counter stores it at the day change. */
    static void saveDay(int daysAgo, int steps) {
        // The time of day is fixed at 10:00 so start_time falls inside the target day whatever
        // hour the test runs; action_id is that instant in milliseconds, as text.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 10);
        ActionLst l = new ActionLst();
        l.setAction_id("" + day.getTimeInMillis());
        l.setMember_id("1");
        l.setAction_type("1");
        l.setTest_method("2");
        l.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
        l.setStep(steps);
        l.setUpload("1");
        new ActionLstTable(RuntimeEnvironment.getApplication()).addData(l);
    }

    @Test
    public void showsTheRankTheHistoryTotalAndTheWeek() throws Exception {
        TestServer.idleUntil(() -> text(dash, R.id.tv_ranking).equals("7"));
        // stored days plus today, with the next second's refresh
        TestServer.idleUntil(() -> text(dash, R.id.step_2).equals("10300"));
        // the week: the stored days at their place (today is the last point), and the daily average
        TestServer.idleUntil(() -> dash.mChart != null && dash.mChart.getData().size() > 0 && text(dash, R.id.tv_count_avg).equals("1428"));
        // Index 6 is today, 5 yesterday and 4 two days ago. Today's point stays 0, so the average
        // 1428 is (4000 + 6000 + 0) / 7 = 1428.57 cut to a whole number, not 10300 / 7 = 1471.
        assertEquals(4000, dash.mChart.getData().get(0).getValue(4), 0);
        assertEquals(6000, dash.mChart.getData().get(0).getValue(5), 0);
        assertEquals(0, dash.mChart.getData().get(0).getValue(6), 0);
    }

    @Test
    public void theWeekAndTodaysStepsShowWhenTheirLoadEndsAfterTheScreenShows() throws Exception {
        // the week's task held until the screen shows, then run off the main thread as AsyncTask does
        List<Runnable> held = new ArrayList<>();
        // From here on, every AsyncTask executed is collected into held instead of run, so the
        // first one, the week's load, is still pending when open() returns with the screen shown.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ActivityRunMainDetail> late = open();
        // Running it on a separate thread and joining makes the load finish off the main thread,
        // as a real executor would. Its result is then delivered when the main looper is idled.
        Thread load = new Thread(held.get(0));
        load.start();
        load.join();
        TestServer.idleUntil(() -> late.get().mChart != null && late.get().mChart.getData().size() > 0 && text(late.get(), R.id.tv_count_avg).equals("1428"));
        // today's steps beside the week, laid out on the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("300步", text(late.get(), R.id.tv_today_step).split("\n")[0]);
        // A positive width shows the view was laid out, not just given text.
        assertTrue(late.get().findViewById(R.id.tv_today_step).getWidth() > 0);
        // Destroyed here because tearDown only destroys the controller from setUp.
        late.destroy();
    }

    @Test
    public void theTabsOpenTheirPagesAndTheFriendsTabPostsTodaysSteps() throws Exception {
        // The tab addresses come from the walkurl seed row, so clicking waits until activityUrl
        // has been loaded.
        TestServer.idleUntil(() -> dash.activityUrl != null);
        // Each row holds a view id as text, the title extra and the address the web page must
        // load. The route tab adds systemflag and userId from the user row and step=10000, which
        // equals the two stored days without today's 300.
        String[][] tabs = {{"" + R.id.tv_tab_ranking, "荣誉榜", "http://h5.example/walk/honor.html"},
                {"" + R.id.tv_tab_route, "路线图", "http://h5.example/walk/line.html?systemflag=1&userId=1&step=10000"},
                {"" + R.id.tv_tab_webview, "活动介绍", "http://h5.example/walk/activity.html"}};
        for (String[] tab : tabs) {
            click(dash, Integer.parseInt(tab[0]));
            Intent page = shadowOf(dash).getNextStartedActivity();
            // The started intent is replayed into a real ActivityHealthWeb, so the check covers
            // the address its WebView actually loads.
            ActivityHealthWeb web = Robolectric.buildActivity(ActivityHealthWeb.class, page).setup().get();
            assertEquals(tab[2], shadowOf(web.webView).getLastLoadedUrl());
            assertEquals(tab[1], page.getStringExtra("title"));
        }

        click(dash, R.id.tv_tab_friend);
        // Unlike the other tabs, this one is checked only once a started activity has appeared, so
        // the test waits for it.
        TestServer.idleUntil(() -> shadowOf(dash).peekNextStartedActivity() != null);
        assertEquals("http://h5.example/Media/h5/friendjkprank/list.html?systemflag=1&userId=1",
                shadowOf(dash).getNextStartedActivity().getStringExtra("url"));
        Map<String, String> posted = TestServer.last("/action/uptodayActionFriendsSteps");
        // The post carries today's 300 steps and, as secret, the MD5 of the user id "1".
        assertEquals("300", posted.get("steps"));
        assertEquals(Md5EncryptionHelper.getMD5("1"), posted.get("secret"));
    }

    @Test
    public void theChosenDataTypeIsSavedAndShown() throws Exception {
        assertEquals("手机计步", text(dash, R.id.tv_data_type_show));
        click(dash, R.id.tv_data_type);
        Activity types = Robolectric.buildActivity(ActivityStepDataType.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        // Item 1 is the second entry of the type list; its label must appear on the dashboard and
        // the picker must finish.
        shadowOf((ListView) types.findViewById(R.id.lv_data_type)).performItemClick(1);
        TestServer.idleUntil(() -> text(dash, R.id.tv_data_type_show).equals("智能手环"));
        assertEquals(true, types.isFinishing());
        // A second dashboard opened afterwards shows the same label, so the choice outlives the
        // first screen.
        ActivityController<ActivityRunMainDetail> again = open();
        assertEquals("智能手环", text(again.get(), R.id.tv_data_type_show));
        again.destroy();
    }
}
