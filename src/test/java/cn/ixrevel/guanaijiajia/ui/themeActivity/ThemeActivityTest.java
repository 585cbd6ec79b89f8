/*
 * Checks theme activities under Robolectric, using activities and sign-ups seeded into TestServer.
 * The flow covers listing them, signing up, the two ways on from the success page, the user's own
 * activities and the detail page. setUp seeds three activities with statuses 1 to 3, signs user 1
 * up for the second and third, logs in, and opens the list into the shared list field, so only the
 * first still offers a sign-up. signUp and returnFrom are meant to run in that order: the first
 * drives a sign-up to the success page, and the second hands that page's result back to the list
 * as the system would. The last test stops StandInServer to see a failed sign-up reported.
 */
package cn.ixrevel.guanaijiajia.ui.themeActivity;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Theme activities: the list, signing up and the success page's two ways on, my activities, details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ThemeActivityTest {
    /**
     * The list opened in setUp; signUp, returnFrom, row lookups and the tests all act on this
     * instance.
     */
    Activity list;

    @Before
    public void setUp() throws Exception {
        // the user has signed up for the second and third
        TestServer.seed("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\",\"userName\":\"张伟\"},"
                + "{\"userId\":2,\"phone\":\"13800000002\",\"password\":\"123456\",\"userName\":\"李娜\"}],\"doing\":["
                + doing(1, "职工趣味运动会", 1) + "," + doing(2, "亲子读书会", 2) + "," + doing(3, "春季登山活动", 3) + "],"
                + "\"signup\":[{\"id\":1,\"userId\":1,\"doingId\":2},{\"id\":2,\"userId\":1,\"doingId\":3}]}");
        TestServer.loginAs("13800000001", "123456");
        list = Robolectric.buildActivity(ActivityEmployeActivity.class).setup().get();
        // Both the first and third titles must show, so the list has loaded before any test
        // starts.
        idleUntil(() -> shows(list, "职工趣味运动会") && shows(list, "春季登山活动"));
    }

    static String doing(int id, String title, int status) {
        // The start date appends the id to 2024-06-0, so only ids 1 to 9 give a valid day.
        // doing_signup_enddate 10 becomes the shown deadline, and signupCnt 25 the count that
        // rises to 26 after a sign-up.
        return "{\"id\":" + id + ",\"doing_title\":\"" + title + "\",\"doing_desc\":\"" + title + "欢迎报名\",\"doing_address\":\"市体育中心\","
                + "\"doing_startdate\":\"2024-06-0" + id + " 09:00:00\",\"doing_process\":\"签到、活动、合影\""
                + ",\"doing_signup_enddate\":10,\"signupCnt\":25,\"doing_status\":" + status + ",\"show_prompt\":\"\"}";
    }

    /** Signs up for the first activity; returns the success page. */
    Activity signUp() throws Exception {
        assertTrue(shows(list, "截止报名10天"));
        // Activity 1 is the only row with this button, as user 1 has already signed up for the
        // others.
        clickText(list, "我要报名");
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The posted doingId shows the sign-up went to activity 1.
        assertEquals("1", last("/doing/addSignup").get("doingId"));
        Activity success = next(list, ApplySuccessActivity.class);
        assertTrue(shows(success, "当前已有26人报名"));
        return success;
    }

    /** Hands the success page's result back to the list, as the system does when it closes. */
    void returnFrom(Activity success) {
        ShadowActivity page = shadowOf(success);
        // The page must already be finishing; only then is its result final and ready to hand
        // back.
        assertTrue(success.isFinishing());
        // The intent names ApplySuccessActivity to stand for the list's request, while the result
        // code and data come from the closed page.
        shadowOf(list).receiveResult(new Intent(list, ApplySuccessActivity.class), page.getResultCode(), page.getResultIntent());
    }

    @Test
    public void signingUpAndGoingOnReloadsTheListAndDetailsShowTheActivity() throws Exception {
        Activity success = signUp();
        // Counted after the sign-up, so the rise checked below comes from the reload alone.
        int before = TestServer.requests().size();
        click(success, R.id.keep_on_apply);
        returnFrom(success);
        // After the reload no row offers a sign-up, since user 1 is now signed up for all three.
        idleUntil(() -> !shows(list, "我要报名"));
        assertTrue(TestServer.requests().size() > before);

        click(row(list, "职工趣味运动会").findViewById(R.id.see_details));
        Activity details = next(list, DetailsActivity.class);
        // Details show the description, 26 sign-ups, the start date and address joined by two
        // spaces, and the process.
        assertTrue(shows(details, "职工趣味运动会欢迎报名") && shows(details, "26") && shows(details, "2024-06-01 09:00:00  市体育中心")
                && shows(details, "签到、活动、合影"));
    }

    @Test
    public void theSuccessPageOpensMyActivitiesGroupedByStateWhoseRowsOpenTheDetails() throws Exception {
        Activity success = signUp();
        click(success, R.id.see_my_activity);
        // My activities is opened straight from the success page, before its result reaches the
        // list.
        Activity mine = next(success, ActivityEmployeActivityMy.class);
        returnFrom(success);
        idleUntil(() -> shows(mine, "职工趣味运动会"));
        assertTrue(shows(mine, "进行中") && shows(mine, "已结束") && shows(mine, "亲子读书会") && shows(mine, "春季登山活动"));
        clickText(mine, "春季登山活动");
        Activity details = next(mine, DetailsActivity.class);
        assertTrue(shows(details, "春季登山活动欢迎报名"));

        // another user has signed up for none, and may sign up
        TestServer.loginAs("13800000002", "123456");
        Activity other = Robolectric.buildActivity(ActivityEmployeActivity.class).setup().get();
        idleUntil(() -> shows(other, "春季登山活动"));
        // The same row differs by user: user 2 is offered a sign-up, while the list opened for
        // user 1 still shows it as signed up.
        assertEquals("我要报名", ((TextView) row(other, "亲子读书会").findViewById(R.id.apply)).getText().toString());
        assertEquals("已报名", ((TextView) row(list, "亲子读书会").findViewById(R.id.apply)).getText().toString());
        ActivityEmployeActivityMy none = Robolectric.buildActivity(ActivityEmployeActivityMy.class).setup().get();
        // User 2's own list holds nothing, so tv_empty must show.
        idleUntil(() -> none.tv_empty.isShown());
    }

    @Test
    public void aSignUpThatCannotReachTheServerIsShown() throws Exception {
        // With the server stopped the sign-up fails: a toast appears and no success page is
        // started.
        StandInServer.stop();
        clickText(list, "我要报名");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    /** The list row of the activity, with its buttons. */
    static View row(Activity list, String title) {
        // Searches the window for the view showing the title, then climbs parents until one
        // contains see_details, which is the row with its buttons.
        View row = TestServer.find(list.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.see_details) == null) row = (View) row.getParent();
        return row;
    }
}
