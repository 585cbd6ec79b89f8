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
    static final String SEED = "{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',thirdDeptmentId:111,userMood:0}],"
            + "score:[],moodweek:[{siteId:111,mood1:4,mood2:0,mood3:3,mood4:0,mood5:5,mood6:0,mood7:0}],"
            + "moodmonth:[{mood1:2,mood2:0,mood3:0,mood4:0,mood5:0,mood6:0,mood7:0,mood8:0,mood9:0,mood10:0,mood11:0,mood12:4}],"
            + "moodaverage:[{average:'3.6'}]}";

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
        Activity mood = Robolectric.buildActivity(ActivityChooseMood.class, ask).setup().get();
        click(mood, R.id.rb_mood5);
        TestServer.idleUntil(() -> mood.isFinishing() && TestServer.last("/actionScore/addScoreNew") != null);
        assertEquals("5", TestServer.last("/mood/saveTblUserMood").get("userMood"));
        assertEquals("111", TestServer.last("/mood/saveTblUserMood").get("siteId"));
        assertEquals("40", TestServer.last("/actionScore/addScoreNew").get("action"));
        assertEquals(5, SpUtils.getUserInfo().getUserMood());

        // back on the home screen: a word from assets/mood5.txt
        shadowOf(home).receiveResult(ask, shadowOf(mood).getResultCode(), shadowOf(mood).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        FragmentToast toast = (FragmentToast) home.getSupportFragmentManager().findFragmentByTag("mood");
        String word = ((TextView) toast.getView().findViewById(R.id.tv_title)).getText().toString();
        String words = new Scanner(home.getAssets().open("mood5.txt"), "UTF-8").useDelimiter("\\A").next();
        assertFalse(word.isEmpty());
        assertTrue(word, words.contains(word));

        // recorded for today: the next start does not ask again
        Activity later = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void aMiddleMoodIsThankedAndGivesNoWordBack() throws Exception {
        Activity mood = Robolectric.buildActivity(ActivityChooseMood.class).setup().get();
        click(mood, R.id.rb_mood3);
        TestServer.idleUntil(mood::isFinishing);
        assertEquals("心情选择成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mood).getResultCode());
    }

    @Test
    public void theIndexAveragesTheDaysAndMonthsWithAMood() throws Exception {
        // as the discover tab opens it (module_xqzs)
        Activity week = Robolectric.buildActivity(MyFeelingActivity.class, Util.getIntent("module_xqzs", RuntimeEnvironment.getApplication())).setup().get();
        TestServer.idleUntil(() -> text(week, R.id.tv_my).equals("4.0") && text(week, R.id.tv_total).equals("3.6"));
        assertEquals("111", TestServer.last("/mood/getIndividualMood").get("siteId"));

        click(week, R.id.tv_month);
        Activity year = Robolectric.buildActivity(MyFeelingMonthActivity.class, shadowOf(week).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> text(year, R.id.tv_my).equals("3.0") && text(year, R.id.tv_total).equals("3.6"));
        click(year, R.id.tv_month);
        assertTrue(year.isFinishing());
    }
}
