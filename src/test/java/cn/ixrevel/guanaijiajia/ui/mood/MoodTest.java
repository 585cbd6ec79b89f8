/*
 * Checks the daily mood check-in and the mood index screens against a seeded user, whose
 * thirdDeptmentId is sent as siteId in the mood requests. setUp reseeds and logs in before each
 * test, so every test starts with no scores and no moods. The first test follows the home screen
 * as it asks for a mood, handles the answer, and shows a word. The second shows that a middle mood
 * only gets a thank-you. The third seeds earlier check-ins at chosen dates and works out the
 * averages the week and year screens must show.
 */
package cn.ixrevel.guanaijiajia.ui.mood;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.fragment.FragmentToast;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;

import java.util.Calendar;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The day's mood check-in from the home screen, and the mood index of the week and of the year.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {
    /**
     * userMood 0 and an empty mood table mean no mood has been recorded yet, so the home screen
     * asks for one.
     */
    static final String SEED = "{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',thirdDeptmentId:111,userMood:0}],"
            + "score:[],mood:[]}";

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
    }

    @Test
    public void homeAsksTheDaysMoodOnceAndAVeryGoodOneShowsAWord() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityChooseMood.class.getName(), ask.getComponent().getClassName());
        // The choosing screen is built from the intent the home screen started, so its result can
        // later go back to that request.
        Activity mood = Robolectric.buildActivity(ActivityChooseMood.class, ask).setup().get();
        click(mood, R.id.rb_mood5);
        // Finishing the screen is not enough: the test also waits for the score request, which
        // comes after the mood is saved.
        TestServer.idleUntil(() -> mood.isFinishing() && TestServer.last("/actionScore/addScoreNew") != null);
        assertEquals("5", TestServer.last("/mood/saveTblUserMood").get("userMood"));
        assertEquals("111", TestServer.last("/mood/saveTblUserMood").get("siteId"));
        assertEquals("40", TestServer.last("/actionScore/addScoreNew").get("action"));
        // The chosen mood is also written into the locally stored user info.
        assertEquals(5, SpUtils.getUserInfo().getUserMood());

        // back on the home screen: a word from assets/mood5.txt
        shadowOf(home).receiveResult(ask, shadowOf(mood).getResultCode(), shadowOf(mood).getResultIntent());
        // receiveResult only queues the callback on the main thread, so the looper must run before
        // the mood fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentToast toast = (FragmentToast) home.getSupportFragmentManager().findFragmentByTag("mood");
        String word = ((TextView) toast.getView().findViewById(R.id.tv_title)).getText().toString();
        // The \A delimiter makes the Scanner return the whole asset file as one token, so the
        // shown word can be searched for in it.
        String words = new Scanner(home.getAssets().open("mood5.txt"), "UTF-8").useDelimiter("\\A").next();
        assertFalse(word.isEmpty());
        assertTrue(word, words.contains(word));

        // recorded for today: the next start does not ask again
        Activity later = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // A home screen built again after today's mood was saved starts nothing.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void aMiddleMoodIsThankedAndGivesNoWordBack() throws Exception {
        Activity mood = Robolectric.buildActivity(ActivityChooseMood.class).setup().get();
        click(mood, R.id.rb_mood3);
        // This test builds the choosing screen directly, without a home screen, since only the
        // toast and the result code are checked.
        TestServer.idleUntil(mood::isFinishing);
        assertEquals("心情选择成功", ShadowToast.getTextOfLatestToast());
        // A mood of 3 finishes with RESULT_CANCELED, which gives the caller nothing to act on, so
        // no word fragment follows.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mood).getResultCode());
    }

    @Test
    public void theIndexAveragesTheUsersDaysAndMonthsAndTheRegionsMonthOfTheCheckIns() throws Exception {
        // earlier check-ins: the user's three days ago and two from two months ago, another user's today
        long now = System.currentTimeMillis(), day = 86400000L;
        // Two months back on the 15th puts both of the user's old check-ins in one month, clear of
        // the current month.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -2);
        before.set(Calendar.DAY_OF_MONTH, 15);
        TestServer.seed(SEED.replace("mood:[]", "mood:[{id:1,userId:1,userMood:2,createDate:" + (now - 3 * day) + "},{id:2,userId:1,userMood:1,createDate:"
                + before.getTimeInMillis() + "},{id:3,userId:1,userMood:3,createDate:" + before.getTimeInMillis() + "},{id:4,userId:2,userMood:5,createDate:" + now + "}]"));
        Activity mood = Robolectric.buildActivity(ActivityChooseMood.class).setup().get();
        click(mood, R.id.rb_mood4);
        TestServer.idleUntil(mood::isFinishing);
        // this month in the region: 4, 5 and, unless the month began less than three days ago, 2
        boolean sameMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 3;
        String region = sameMonth ? "3.7" : "4.5";

        // as the discover tab opens it (module_xqzs)
        Activity week = Robolectric.buildActivity(MyFeelingActivity.class, Util.getIntent("module_xqzs", RuntimeEnvironment.getApplication())).setup().get();
        // the user's days with a mood: 2 and 4
        TestServer.idleUntil(() -> text(week, R.id.tv_my).equals("3.0") && text(week, R.id.tv_total).equals(region));
        // The week's 3.0 is (2+4)/2, and the individual-mood request also carries the user's
        // siteId.
        assertEquals("111", TestServer.last("/mood/getIndividualMood").get("siteId"));

        click(week, R.id.tv_month);
        // The year screen is built from the intent tv_month started. Its months are 2 = (1+3)/2
        // from two months ago and 3 = (4+2)/2 this month, which gives 2.5. If the 2 fell last
        // month instead, the months are 2, 2 and 4, so (2+2+4)/3 = 2.67, shown as 2.7.
        Activity year = Robolectric.buildActivity(MyFeelingMonthActivity.class, shadowOf(week).getNextStartedActivity()).setup().get();
        // the user's months: 2 two months ago, and 4 this month with 2 this month or the last
        TestServer.idleUntil(() -> text(year, R.id.tv_my).equals(sameMonth ? "2.5" : "2.7") && text(year, R.id.tv_total).equals(region));
        click(year, R.id.tv_month);
        // On the year screen, tv_month closes it and goes back to the week.
        assertTrue(year.isFinishing());
    }
}
