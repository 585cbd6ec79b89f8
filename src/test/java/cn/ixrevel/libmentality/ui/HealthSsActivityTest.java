/*
 * Holds the helpers the other screen tests share, then tests the article list reached from the
 * hub. next builds whichever screen was started last, and hub starts the test server, logs in,
 * seeds rows and opens the hub. tap fires both a click and a touch on a tile, and page finds a
 * pager page's view. The article test checks that each of the four tabs lists only its own kind of
 * article. It also checks that a row opens the article with its date and HTML body.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.mentalityhealth.ActivityMentalityHealth;
import cn.ixrevel.libmentality.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Articles from the mental-health hub: the list split into its four tabs, and one article.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSsActivityTest {

    /** The screen the activity started last, built as the system would. */
    static Activity next(Activity from) {
        // The intent is taken from the shadow's queue of started activities, so each call uses up
        // one start. The activity is then created, started and resumed with that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named by the intent that cannot be found becomes a test failure rather than
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The hub of the app, with a seeded user logged in and then the test's own rows. */
    static Activity hub(String seed) throws Exception {
        // Order matters here. The server runs and the user is logged in before the rows are seeded
        // and the hub is built.
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        TestServer.seed(seed);
        return Robolectric.buildActivity(ActivityMentalityHealth.class).setup().get();
    }

    /** A tap on the hub's tiles, which act on the touch (LinearLayoutScale) rather than on the click. */
    static void tap(Activity activity, int id) throws Exception {
        View tile = activity.findViewById(id);
        // Both a click and a down-up touch pair at (1, 1) are sent, so the tile responds whichever
        // of them it listens to.
        click(tile);
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The view of a pager's page (FragmentPagerAdapter's tag). */
    static View page(Activity activity, int pager, int position) {
        // The tag is the one FragmentPagerAdapter gives a page from the pager id and position, so
        // the page must already have been created.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    Activity hub;

    @Before
    public void setUp() throws Exception {
        // Each article's contents field picks its tab. The first four match the tabs in order, and
        // the fifth, 其他, matches none. Only the first article carries a detail body and a
        // modifieDate.
        hub = hub("{\"word\":["
                + "{\"id\":1,\"title\":\"减压五法\",\"contents\":\"最新\",\"createDate\":\"2024-05-01\",\"wordTitle\":\"减压五法\",\"modifieDate\":1714651200000,\"wordContent\":\"<p>深呼吸</p>\"},"
                + "{\"id\":2,\"title\":\"亲子沟通\",\"contents\":\"亲子\",\"createDate\":\"2024-05-02\"},"
                + "{\"id\":3,\"title\":\"婚姻经营\",\"contents\":\"婚姻\",\"createDate\":\"2024-05-03\"},"
                + "{\"id\":4,\"title\":\"家庭和睦\",\"contents\":\"家庭\",\"createDate\":\"2024-05-04\"},"
                + "{\"id\":5,\"title\":\"无类文章\",\"contents\":\"其他\",\"createDate\":\"2024-05-05\"}]}");
    }

    @Test
    public void articlesFallIntoTheirTabsAndARowOpensTheArticle() throws Exception {
        click(hub, cn.ixrevel.guanaijiajia.R.id.fra_mentality);
        final Activity list = next(hub);
        TestServer.idleUntil(() -> shows(list, "减压五法"));
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);

        // each tab holds only the articles of its kind; an article of no tab shows nowhere
        String[] titles = {"减压五法", "亲子沟通", "婚姻经营", "家庭和睦"};
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4};
        // Tabs go from last to first, so every click moves the pager.
        for (int i = 3; i >= 0; i--) {
            click(list, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // On tab i, title j must show exactly when i equals j.
            for (int j = 0; j < 4; j++) assertEquals(i == j, shows(page(list, R.id.viewPager, i), titles[j]));
            assertFalse(shows(page(list, R.id.viewPager, i), "无类文章"));
        }
        // swiping the pager checks its tab
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) list.findViewById(R.id.rb_3)).isChecked());

        pager.setCurrentItem(0);
        ListView rows = (ListView) page(list, R.id.viewPager, 0).findViewById(R.id.health_item_list);
        // The first row of tab 0 is the first article.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity article = next(list);
        TestServer.idleUntil(() -> "减压五法".equals(((ActivityBase) article).toolbar_title.getText().toString()));
        // The detail is requested with the article's id.
        assertEquals("1", TestServer.last("/app/tblword/getWordDetail").get("wordId"));
        // The date line comes from modifieDate rather than createDate, formatted with year, month
        // and day characters.
        assertEquals("2024年05月02日", ((TextView) article.findViewById(R.id.tv_he_date)).getText().toString());
        // The body HTML is loaded into the WebView as data.
        assertEquals("<p>深呼吸</p>", shadowOf(((WordDetailActivity) article).webView).getLastLoadDataWithBaseURL().data);
    }
}
