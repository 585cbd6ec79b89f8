/*
 * Opens the membership hub and the video hub directly and checks where each row leads. Membership
 * rows start activities, paired by index with the expected classes. The video hub's rows instead
 * swap fragments inside the hub and start no activity.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.advice.ActivityMessageBoardEdit;
import cn.ixrevel.guanaijiajia.ui.laws.ActivityMyLaws;
import cn.ixrevel.guanaijiajia.ui.member.ActivityMemberWelfare;
import cn.ixrevel.guanaijiajia.ui.mien.ActivityWorkerMien;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The membership hub and the video hub, as the module router opens them: each row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh test server and a logged-in user are needed before the hubs are built, because
        // the screens they open read the login.
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
    }

    @Test
    public void membershipRowsOpenTheirScreens() throws Exception {
        Activity hub = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        // `rows[i]` is expected to start `screens[i]`, so both arrays must keep the same order and
        // length.
        int[] rows = {R.id.re_me_jianyi, R.id.re_me_fuli, R.id.re_me_fengcai, R.id.re_me_weiquan, R.id.re_me_zhijia};
        Class<?>[] screens = {ActivityMessageBoardEdit.class, ActivityMemberWelfare.class, ActivityWorkerMien.class, ActivityMyLaws.class, ActivityHealthWeb.class};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // The last row is opened once more to build its web screen and check its title and page.
        click(hub, R.id.re_me_zhijia);
        Activity web = Robolectric.buildActivity(ActivityHealthWeb.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(shows(web, "职工之家"));
        // The web page's address carries `exerciseType=302`, which selects this screen's content.
        assertTrue(shadowOf(((ActivityHealthWeb) web).webView).getLastLoadedUrl().contains("exerciseType=302"));
    }

    @Test
    public void videoRowsOpenTheModelWorkerTilesAndTheFmPage() throws Exception {
        FragmentActivity hub = Robolectric.buildActivity(Activityvideo.class).setup().get();
        click(hub, R.id.re_music_gongkai);
        assertTrue(shows(hub, "职工风采"));
        // The first tile is drawn rotated by −15 degrees.
        assertEquals(-15f, hub.findViewById(R.id.lin_tu1).getRotation(), 0f);
        // Back removes the tiles fragment before the FM row is tapped.
        hub.onBackPressed();
        click(hub, R.id.re_music_fm);
        assertTrue(shows(hub, "FM电台"));
        // A back stack count of one shows that the FM page replaced the popped tiles rather than
        // stacking on them, and no activity was started.
        assertEquals(1, hub.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
