/*
 * Tests the home screen after logging a seeded user in through the launcher. setUp starts the test
 * server, checks that login started only ActivityHome, and builds that screen. One test visits
 * each tab and waits for content that can only come from the server. The other test opens settings
 * from the me tab's menu and confirms logout, then checks that the login screen restarts with its
 * start buttons and that the IM user is cleared.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen after a seeded user's login: its tabs, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {
    Activity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        // Login must open the home screen and nothing else; a user without a department would also
        // get the personal info screen.
        assertEquals(Arrays.asList(ActivityHome.class.getName()), ActivityLoginTest.login("13800000001", "123456"));
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    @Test
    public void eachTabShowsItsContentFromTheStandIn() throws Exception {
        // The messages tab is first shown and loads its news on its own.
        TestServer.idleUntil(() -> shows(home, "市总工会召开年度工作会议"));
        // the friends fetched at login show on the first opening of the contacts tab
        click(home, R.id.rb_friends);
        TestServer.idleUntil(() -> shows(home, "李娜"));
        // and the thread that stored them has ended
        TestServer.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("insertData")));
        click(home, R.id.rb_discover);
        TestServer.idleUntil(() -> shows(home, "放松音乐"));
        click(home, R.id.rb_recommend);
        TestServer.idleUntil(() -> shows(home, "平凡的世界"));
        click(home, R.id.rb_me);
        TestServer.idleUntil(() -> shows(home, "张伟"));
    }

    @Test
    public void logoutGoesBackToTheStartScreen() throws Exception {
        click(home, R.id.rb_me);
        // The settings entry is a menu item that the me tab shows.
        shadowOf(home).clickMenuItem(R.id.action_setting);
        Activity system = Robolectric.buildActivity(ActivitySystem.class, shadowOf(home).getNextStartedActivity()).setup().get();
        click(system, R.id.btn_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work, so the restart has been issued before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The login screen is started through the application context, not the settings screen, so
        // the intent is read from the application's shadow.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), restart.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(ActivityLogin.class, restart).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_tologin).getVisibility());
        // After logout the IM side holds no client user.
        assertNull(CCPAppManager.getClientUser());
    }
}
