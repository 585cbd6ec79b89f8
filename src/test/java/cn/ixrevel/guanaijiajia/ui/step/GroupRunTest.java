/*
 * Covers the group-run screens under Robolectric, all against runs, members and route milestones
 * seeded into TestServer. The screens run from the plan list through creating, joining and viewing
 * runs to the background sampling of a run's steps. The run and member helpers build seed rows
 * from a few numbers, with times taken relative to now so that states such as started or
 * recruiting line up with the clock. Most tests open ActivityPlanRunList and follow each started
 * intent with next or a replayed result. They read row texts with texts after list has waited for
 * the expected row count. The last test starts SportService itself, advances the main looper's
 * clock, and checks the samples and posts left in the local database and on the server.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.bean.RecommendItem;
import cn.ixrevel.guanaijiajia.step.XDbUtil;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.step.run.RunPlanItem;
import cn.ixrevel.guanaijiajia.step.run.RunPlanStepDetail;
import cn.ixrevel.guanaijiajia.step.service.SportService;
import cn.ixrevel.guanaijiajia.utils.Util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Group runs: the list, a new run, my runs, a run's detail and its route milestones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupRunTest {
    /**
     * Kept long so products such as 90 * DAY, 7,776,000,000 ms, are not computed in int and cannot
     * overflow; one day is 86,400,000 ms.
     */
    static final long DAY = 24 * 3600 * 1000L;
    /**
     * Template member row; member() swaps in ids, name and steps by plain text replacement, so its
     * identity fragment and its 15000 must stay written exactly as here.
     */
    static final String MEMBER = "{id:1,action_id:1,userId:2,user_name:'李娜',user_phone:'13800000002',user_photo:'',dept_name1:'市总工会',"
            + "dept_name2:'办公室',card_code:'',steps:15000}";
    /**
     * Read once per test instance, so every seeded time and every expected startTime in the
     * assertions share one reference point.
     */
    long now = System.currentTimeMillis();

    /**
     * Type and status pass straight through. createDate is one day before start, creater_userid is
     * always 2 and userCount always 1, so rows show the initiator as 发起人 followed by the id, with
     * one participant.
     */
    static String run(int id, String name, int type, int status, long start, long end) {
        return "{id:" + id + ",action_name:'" + name + "',action_desc:'" + name + "简介',action_url:'',action_starttime:" + start
                + ",action_endtime:" + end + ",action_status:" + status + ",action_type:" + type + ",userName:'发起人" + id
                + "',userCount:1,userSteps:0,createDate:" + (start - DAY) + ",creater_userid:2}";
    }

    static String member(int id, int run, int user, String name, int steps) {
        // For member(2, 1, 1, name, 12000) the row becomes id:2, action_id:1, userId:1 with 12000
        // steps.
        return MEMBER.replace("id:1,action_id:1,userId:2,user_name:'李娜'", "id:" + id + ",action_id:" + run + ",userId:" + user + ",user_name:'" + name + "'")
                .replace("15000", "" + steps);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        // Run 1 is an official run under way, run 2 is recruiting and starts three days and an
        // hour ahead, run 3 has ended at a fixed past time, and run 4 is an official run that
        // ended 60 days ago. User 1 is a member of run 1 only, and run 1's route has milestones at
        // 0, 10000 and 30000 steps.
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1,cardNo:'2001',"
                + "fristDepmentName:'市总工会',secondDepmentName:'财务科'}],"
                + "jkp:[" + run(1, "长征健步走", 1, 2, now - 2 * DAY, now + 30 * DAY) + "," + run(2, "周末公园健步走", 0, 1, now + 3 * DAY + 3600000, now + 4 * DAY)
                + "," + run(3, "冬季健步走", 0, 3, 1701410400000L, 1701450000000L) + "," + run(4, "秋季健步走", 1, 3, now - 90 * DAY, now - 60 * DAY) + "],"
                + "jkpuser:[" + member(1, 1, 2, "李娜", 15000) + "," + member(2, 1, 1, "张伟", 12000) + "," + member(3, 1, 3, "王强", 9000)
                + "," + member(4, 2, 2, "李娜", 0) + "],"
                + "jkproute:[{action_id:1,action_route_year:1934,action_route_step:0,action_route_title:'瑞金',action_route_desc:'长征从这里开始。'},"
                + "{action_id:1,action_route_year:1935,action_route_step:10000,action_route_title:'遵义',action_route_desc:'伟大的转折。'},"
                + "{action_id:1,action_route_year:1936,action_route_step:30000,action_route_title:'会宁',action_route_desc:'胜利会师。'}]}");
        TestServer.loginAs("13800000001", "123456");
    }

    /**
     * Only the rows currently laid out are children of the RecyclerView, which is why the class
     * asks for a 1500dp-tall screen; children without the given view, such as headers, are
     * skipped.
     */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    static RecyclerView list(Activity activity, int rows) throws Exception {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.base_rv);
        // Returns only once exactly rows children are attached, so later reads see the full list.
        idleUntil(() -> rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void theListPinsTheFirstOfficialRunAndHeadsEachMonth() throws Exception {
        ActivityPlanRunList plans = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        RecyclerView rv = list(plans, 4);
        assertEquals("[长征健步走, 秋季健步走, 周末公园健步走, 冬季健步走]", texts(rv, R.id.tv_plan_name).toString());
        // The second row's month heading is expected hidden, while the pinned label and the
        // headings for 23年12月 and for the month three days ahead all show.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.layout_month).getVisibility());
        assertTrue(shows(plans, "置顶") && shows(plans, "23年12月") && shows(plans, new SimpleDateFormat("yy年MM月").format(new Date(now + 3 * DAY))));
        // (3后开始) is the countdown for run 2, which starts three days and an hour from now.
        assertTrue(shows(plans, "● 已开始") && shows(plans, "● 正在报名") && shows(plans, "(3后开始)") && shows(plans, "● 已结束"));
        assertTrue(shows(plans, "发起人：发起人2") && shows(plans, "已有1人参加"));
    }

    @Test
    public void aNewRunNeedsCoverTitleAndTimesAndThenShowsInMyRuns() throws Exception {
        ActivityPlanRunList plans = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        click(plans, R.id.tv_plan_new);
        // Started for a result; the form intent is kept so the form's result code can be handed
        // back to the list at the end.
        Intent form = shadowOf(plans).getNextStartedActivityForResult().intent;
        ActivityPlanRunAdd add = Robolectric.buildActivity(ActivityPlanRunAdd.class, form).setup().get();
        String[] refusals = {"图片不能为空", "活动名称不能为空", "活动时间不能为空"};
        // Each press of submit is refused with the toast for the next missing field. The loop
        // supplies the cover after the first refusal and the title after the second, so the third
        // refusal is for the times.
        for (int i = 0; i < refusals.length; i++) {
            click(add, R.id.tv_plan_new);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                click(add, R.id.iv_pic);
                // An 8 by 8 PNG written to the cache is returned as the picker's result; its width
                // is checked again on the server side.
                File cover = new File(add.getCacheDir(), "cover.png");
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
            }
            if (i == 1) TestServer.type(add, R.id.et_run_title, "环湖健步走");
        }
        TestServer.type(add, R.id.et_run_intro, "绕湖一圈");
        click(add, R.id.tv_date_day);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this is 2030-01-15.
        day.updateDate(2030, 0, 15);
        click(day.getButton(DialogInterface.BUTTON_POSITIVE));
        // Start 09:05 and end 10:30 on that day give the two timestamps expected in the post.
        int[][] times = {{R.id.tv_date_time_start, 9, 5}, {R.id.tv_date_time_end, 10, 30}};
        for (int[] t : times) {
            click(add, t[0]);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(t[1], t[2]);
            click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        click(add, R.id.tv_plan_new);
        idleUntil(add::isFinishing);
        assertEquals("发起约跑成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = TestServer.last("/jkpaction/addJkpAction");
        // Joining the five posted fields with | lets one comparison cover name, description, both
        // times and actionAtatus.
        assertEquals("环湖健步走|绕湖一圈|2030-01-15 09:05:00|2030-01-15 10:30:00|1", sent.get("actionName") + "|" + sent.get("actionDesc")
                + "|" + sent.get("actionStarttime") + "|" + sent.get("actionEndtime") + "|" + sent.get("actionAtatus"));

        // The uploaded file decodes to an 8-pixel-wide image, so the cover reached the server as
        // chosen.
        assertEquals(8, TestServer.picture(sent.get("file")).getWidth());

        // Handing back the form's result code makes the list open my runs.
        shadowOf(plans).receiveResult(form, shadowOf(add).getResultCode(), null);
        ActivityMyRun mine = next(plans, ActivityMyRun.class);
        assertEquals("[长征健步走, 环湖健步走]", texts(list(mine, 2), R.id.tv_plan_name).toString());
        assertTrue(shows(mine, "发起人：张伟") && shows(mine, "已有1人参加"));
        // The test ends only once TestServer reports the uploaded file as fetched by the app.
        idleUntil(() -> TestServer.fetched(sent.get("file")));
    }

    @Test
    public void myRunsAreStoredAsPlansAndTheirSamplingIsScheduled() throws Exception {
        // Reseeded so that user 1 belongs to runs 1 and 5 but not 6; run 6 must neither show nor
        // be stored.
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1}],jkp:["
                + run(1, "长征健步走", 1, 2, now - 2 * DAY, now + 30 * DAY) + "," + run(5, "午间健步走", 0, 1, now + 3600000, now + 7200000) + ","
                + run(6, "别人的健步走", 0, 1, now, now + DAY) + "],jkpuser:[" + member(1, 1, 1, "张伟", 12000) + "," + member(2, 5, 1, "张伟", 0) + "]}");
        ActivityPlanRunList plans = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        click(plans, R.id.toolbar_right);
        ActivityMyRun mine = next(plans, ActivityMyRun.class);
        RecyclerView rv = list(mine, 2);
        assertEquals("[长征健步走, 午间健步走]", texts(rv, R.id.tv_plan_name).toString());

        // Ordered by actionID so run 1 comes before run 5.
        List<RunPlanItem> stored = XDbUtil.getDbManager().selector(RunPlanItem.class).orderBy("actionID").findAll();
        assertEquals(2, stored.size());
        // isDays is 1 for run 1, which spans 32 days, and 0 for run 5, which lasts one hour. The
        // stored times equal the seeded ones, and run 1's state starts at 0.
        assertEquals("1 1 " + (now - 2 * DAY) + " 0", stored.get(0).actionID + " " + stored.get(0).isDays + " " + stored.get(0).startTime + " " + stored.get(0).state);
        assertEquals("5 0 " + (now + 3600000) + " " + (now + 7200000), stored.get(1).actionID + " " + stored.get(1).isDays + " " + stored.get(1).startTime + " " + stored.get(1).endTime);
        // Storing the plans is followed by a SportService start with actionUpdateAlarm; the last
        // test replays such an intent to run the sampling.
        Intent service = shadowOf(mine).getNextStartedService();
        assertEquals(SportService.class.getName() + " actionUpdateAlarm", service.getComponent().getClassName() + " " + service.getAction());
    }

    @Test
    public void aRecruitingRunShowsItsMembersAndJoiningLeadsToMyRuns() throws Exception {
        ActivityPlanRunList plans = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        RecyclerView rows = list(plans, 4);
        // Row 2 is run 2, the recruiting run, by the list order the first test checks.
        click(rows.getChildAt(2));
        ActivityRunDetail detail = next(plans, ActivityRunDetail.class);
        RecyclerView rv = list(detail, 2);
        assertTrue(shows(detail, "周末公园健步走简介") && shows(detail, "发起人：发起人2") && shows(detail, "已报名成员") && shows(detail, "我的步数：0"));
        // Shows 3 for run 2, which starts three days and an hour from now.
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_time_number)).getText().toString());
        // Child 0 is the header and child 1 the only member; member steps are hidden for this
        // not-yet-started run.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_member_steps).getVisibility());
        assertEquals("[李娜]", texts(rv, R.id.tv_member_name).toString());
        // The toolbar's route entry is hidden for run 2, which has no milestone rows in the seed.
        assertEquals(View.GONE, detail.findViewById(R.id.toolbar_right).getVisibility());

        click(detail, R.id.tv_plan_join);
        idleUntil(detail::isFinishing);
        assertEquals("添加约跑成功", ShadowToast.getTextOfLatestToast());
        // Joining finishes the detail and opens my runs, which now lists run 2 beside run 1 with
        // two participants.
        ActivityMyRun mine = next(detail, ActivityMyRun.class);
        assertEquals("[长征健步走, 周末公园健步走]", texts(list(mine, 2), R.id.tv_plan_name).toString());
        assertTrue(shows(mine, "已有2人参加"));
    }

    @Test
    public void aStartedRunRanksByStepsAndItsRouteColoursTheReachedMilestones() throws Exception {
        Activity from = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        // Opens run 1's detail the way a recommended item with info_id 1 and module_jbz does,
        // without going through the list.
        Util.goModelDetail(new Gson().fromJson("{info_id:1,modular_code:'module_jbz'}", RecommendItem.class), from);
        ActivityRunDetail detail = next(from, ActivityRunDetail.class);
        // Four children: a header and run 1's three members, sorted by steps from 15000 down to
        // 9000.
        RecyclerView rv = list(detail, 4);
        assertEquals("[李娜, 张伟, 王强]", texts(rv, R.id.tv_member_name).toString());
        assertEquals("[15000, 12000, 9000]", texts(rv, R.id.tv_member_steps).toString());
        assertTrue(shows(detail, "实时成绩") && shows(detail, "我的步数：12000") && shows(detail, "我要参加"));

        click(detail, R.id.toolbar_right);
        ActivityRunLines lines = next(detail, ActivityRunLines.class);
        RecyclerView route = list(lines, 3);
        // Milestones are listed newest first. The 1936 one at 30000 steps is beyond user 1's 12000
        // and stays grey, while 10000 and 0 are reached and show blue.
        int[] circles = {R.mipmap.circle_grey, R.mipmap.circle_blue, R.mipmap.circle_blue};
        for (int i = 0; i < 3; i++)
            assertEquals(circles[i], shadowOf(((ImageView) route.getChildAt(i).findViewById(R.id.line_circle_1)).getDrawable()).getCreatedFromResId());
        assertEquals("[1936年, 1935年, 1934年]", texts(route, R.id.line_label_1).toString());
        // The first child of a row's marquee opens a dialog whose message is the year with its
        // suffix followed by the description.
        click(((LinearLayout) route.getChildAt(1).findViewById(R.id.ll_marquee)).getChildAt(0));
        assertEquals("1935年伟大的转折。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aDayRunIsSampledAndALongerRunCountsItsStoredDaysThenBothArePosted() throws Exception {
        // The list is opened before reseeding; my runs, opened later, loads the new seed.
        ActivityPlanRunList plans = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        // the plan's end is read from the real clock: this one ends 15 s from now
        long end = System.currentTimeMillis() + 15000;
        // Run 7 lasts ten minutes and ends at end, and run 8 covered three days and ended a day
        // ago. User 1 belongs to all three runs.
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1}],jkp:["
                + run(6, "下周健步走", 0, 1, now + 7 * DAY, now + 9 * DAY) + "," // not started: passed over by the restart
                + run(7, "午间健步走", 0, 2, end - 600000, end) + "," + run(8, "三日健步走", 0, 3, now - 3 * DAY, now - DAY) + "],jkpuser:["
                + member(1, 7, 1, "张伟", 0) + "," + member(2, 8, 1, "张伟", 0) + "," + member(3, 6, 1, "张伟", 0) + "]}");
        // Stored days sit 4, 2 and 1 days back. Run 8 spans from 3 days to 1 day ago, so only 4000
        // + 6000 = 10000 fall inside it and the 999 is left out.
        for (int[] day : new int[][]{{4, 999}, {2, 4000}, {1, 6000}}) {
            ActionLst l = new ActionLst();
            l.setAction_id("" + (now - day[0] * DAY));
            l.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - day[0] * DAY)));
            l.setStep(day[1]);
            l.setMember_id("1");
            l.setAction_type("1");
            l.setTest_method("2");
            l.setUpload("1");
            new ActionLstTable(RuntimeEnvironment.getApplication()).addData(l);
        }
        click(plans, R.id.toolbar_right);
        ActivityMyRun mine = next(plans, ActivityMyRun.class);
        // Three rows, one for each run user 1 belongs to.
        list(mine, 3);
        // the first of five sample points is taken at once; the next one, 2 minutes on, comes within 10 s of the end
        Robolectric.buildService(SportService.class, shadowOf(mine).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Set after the first sample has been taken, so that sample holds 0 and the next one 300.
        MyApplication.app.step_number = 300;
        // This sleep is in real time because end was read from System.currentTimeMillis. It waits
        // until about 9.5 s before end: for example 2500 ms if 3 s have passed since end was set,
        // and never a negative amount.
        Thread.sleep(Math.max(0, end - 9500 - System.currentTimeMillis()));
        // Three minutes of looper time cover the next sample, 2 minutes after the first, while the
        // real clock stays just short of end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // state 1 marks a finished plan; one finished plan means run 7 is done.
        idleUntil(() -> XDbUtil.getDbManager().selector(RunPlanItem.class).where("state", "=", 1).count() == 1);
        List<RunPlanStepDetail> samples = XDbUtil.getDbManager().selector(RunPlanStepDetail.class).orderBy("time").findAll();
        // Exactly two samples, 0 then 300, with run 7 posted at the last one.
        assertEquals("2 0 300", samples.size() + " " + samples.get(0).step + " " + samples.get(1).step);
        assertEquals("7 300", TestServer.last("/upJkpActionSteps").get("id") + " " + TestServer.last("/upJkpActionSteps").get("steps"));

        // After the restart broadcast a second plan finishes, and run 8's post follows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("kumoway.demo.healthrun.restart_sport"));
        idleUntil(() -> XDbUtil.getDbManager().selector(RunPlanItem.class).where("state", "=", 1).count() == 2);
        // Run 8's posted steps are the 10000 from its stored days.
        assertEquals("8 10000", TestServer.last("/upJkpActionSteps").get("id") + " " + TestServer.last("/upJkpActionSteps").get("steps"));
    }
}
