/*
 * Checks that every entry point on the mental-health hub starts the right screen, with a fake
 * backend started and a user logged in first. The static touch helper sends a down-up pair
 * straight to a tile, because the four tiles react to touches rather than to clicks. The other
 * entries are tapped through TestServer.click. After each tap, the intent the hub just started is
 * compared with the expected class. The last entry's web screen is also built, to check its title
 * and the address its WebView loads.
 */
package cn.ixrevel.guanaijiajia.ui.mentalityhealth;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;
import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityOnLine;
import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;
import cn.ixrevel.libmentality.ui.HealthSsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mental-health hub: each area opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MentalityHealthTest {

    /** A finger down and up on a tile; the scaling tiles answer the finger going down. */
    static void touch(View tile) throws Exception {
        // xUtils keeps the time of the last accepted click in a static field of its event handler,
        // so setting it to 0 before each touch keeps a tap made moments after the previous one
        // from counting as a repeat.
        java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The finger goes down and comes up at (5, 5), inside the tile, with a down time of 0 and
        // the current uptime as the event time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            tile.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void eachAreaOpensItsScreen() throws Exception {
        // The server has to be running before loginAs, since logging in goes through it.
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        Activity hub = Robolectric.buildActivity(ActivityMentalityHealth.class).setup().get();
        click(hub, R.id.fra_mentality);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the screen started by the tap just before it.
        assertEquals(HealthSsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The two arrays are paired by index: touching tiles[i] has to start screens[i], so they
        // must stay the same length and in the same order.
        int[] tiles = {R.id.layout_secret_hole, R.id.layout_order, R.id.layout_self_consult, R.id.layout_online_consult};
        Class<?>[] screens = {ActivityInterestBig.class, ActivityOrderConsult.class, ActivitySelfConsult.class, ActivityOnLine.class};
        for (int i = 0; i < tiles.length; i++) {
            touch(hub.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        click(hub, R.id.tv_more);
        assertEquals(ActivityHealthWeb.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.lin_mentality_cepin);
        // next takes the web screen's intent off the queue and builds the screen from it, so its
        // title and WebView can be inspected.
        ActivityHealthWeb web = next(hub, ActivityHealthWeb.class);
        assertTrue(shows(web, "心理测评"));
        WebView page = (WebView) web.findViewById(R.id.webView);
        // The page must be exactly Http.evaluationH5 with the number 1 appended as text.
        assertEquals(Http.evaluationH5 + 1, shadowOf(page).getLastLoadedUrl());
    }
}
