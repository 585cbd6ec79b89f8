/*
 * Drives the home screen's me tab under Robolectric against the test server. A user is seeded and
 * logged in, then the header must show the name and fetch the photo. Each entry is then tapped in
 * turn, and the screen it starts is read back with next. Entries with no screen must show the same
 * toast and start no activity.
 */
package cn.ixrevel.guanaijiajia.fragment;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.ActivityJFWeb;
import cn.ixrevel.guanaijiajia.ui.ActivitySystem;
import cn.ixrevel.guanaijiajia.ui.function.MeInfoActivity;
import cn.ixrevel.guanaijiajia.ui.function.ScanCodeActivity;
import cn.ixrevel.guanaijiajia.ui.mood.MyFeelingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab: the stored user's photo and name, and where each entry leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FragmentMeTest {

    @Test
    public void showsTheUserAndEachEntryOpensItsScreen() throws Exception {
        // The user JSON is reused from FragmentDiscoverTest with the photo name changed. Seeding
        // and login come before the activity is built, so the tab sees this user when it starts.
        TestServer.seed("{" + FragmentDiscoverTest.USER.replace("head.png", "head.png?me") + "}");
        TestServer.loginAs("13800000001", "123456");
        // setup() runs the activity through create, start, resume and visible, so the tabs exist
        // before rb_me is clicked.
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, R.id.rb_me);
        assertTrue(shows(home, "张伟"));
        // the photo is fetched for the header
        TestServer.idleUntil(() -> TestServer.last("/files/head.png") != null);

        // Each click is followed by next, which pops the next started intent. Reading them in step
        // keeps one click's intent from being taken for the following one.
        click(home, R.id.user_re);
        assertEquals(MeInfoActivity.class.getName(), next(home));
        click(home, R.id.layout_jifen);
        assertEquals(ActivityJFWeb.class.getName(), next(home));
        clickText(home, "扫一扫");
        assertEquals(ScanCodeActivity.class.getName(), next(home));
        clickText(home, "我的开心指数");
        assertEquals(MyFeelingActivity.class.getName(), next(home));
        // The row text is passed as the assertion message, so a failure names the row whose toast
        // was wrong.
        for (String row : new String[]{"我的福利", "我的大健康", "我的课程", "我的下载"}) {
            clickText(home, row);
            assertEquals(row, "模块开发中", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // The settings entry sits in the options menu, so it is clicked through the activity's
        // shadow rather than by a view.
        shadowOf(home).clickMenuItem(R.id.action_setting);
        assertEquals(ActivitySystem.class.getName(), next(home));
    }

    /**
     * getNextStartedActivity returns null when nothing was started, so this throws a
     * NullPointerException in that case. It is only called after clicks that must start a screen.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
