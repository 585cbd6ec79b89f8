/*
 * Tests the shared paged-list behaviour through screens that use it: an activity-based notice
 * list, a fragment-based run list and the friend search. setUp logs in and seeds an empty store,
 * so each list starts on its empty view. pages then runs one script per screen: reseed 25 rows,
 * pull, page forward, fail page 2 once, retry, reach the end, pull again, and finally check which
 * page numbers the server received. pull reaches SwipeRefreshLayout's private listener by
 * reflection and calls it as the layout does on a pull. The search test switches the active
 * network off and on through Robolectric's connectivity shadow.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.scrollTo;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.club.ActivityStarMoreNotice;
import cn.ixrevel.guanaijiajia.ui.step.ActivityPlanRunList;

import java.lang.reflect.Field;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The paged list bases (ActivityBaseRefresh, FragmentBaseRefresh) through screens built on them:
 * the empty view, paging on a full page, stopping on a short one, pull-to-refresh from page 1;
 * a failed next page is asked for again; a request refused for want of network (no cache) leaves
 * later ones working.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBasesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        // An empty seed gives an empty first page, which pages waits for before reseeding.
        TestServer.seed("{}");
    }

    @Test
    public void activityListShowsEmptyPagesStopsAndRefreshes() throws Exception {
        Activity notices = Robolectric.buildActivity(ActivityStarMoreNotice.class).setup().get();
        // The row template gets its # replaced by each row index, giving ids 1 to 25 and titles
        // ending in the index.
        pages(notices, "/exercise/getUnionNoticeList", "exercise", "{'id':#,'exerciseTitle':'通知#','exerciseType':4,'exerciseWeight':1,'isUnion':1}");
    }

    @Test
    public void fragmentListShowsEmptyPagesStopsAndRefreshes() throws Exception {
        Activity runs = Robolectric.buildActivity(ActivityPlanRunList.class).setup().get();
        pages(runs, "/jkpaction/getJkpActionList", "jkp", "{'id':#,'action_name':'约跑#','action_type':0,'action_status':3,'action_starttime':1714960800000}");
    }

    @Test
    public void aSearchWithoutNetworkLeavesLaterSearchesWorking() throws Exception {
        // User 1 plus 21 users with ids 3 to 23 whose names begin with the search character: 21
        // matches, one more than a page of 20.
        StringBuilder users = new StringBuilder("{'userId':1,'userName':'张伟'}");
        for (int i = 3; i <= 23; i++) users.append(",{'userId':").append(i).append(",'userName':'王强").append(i).append("'}");
        // Rows are written with single quotes for readability and turned into double quotes so the
        // seed is valid JSON.
        TestServer.seed(("{'user':[" + users + "]}").replace('\'', '"'));
        Activity add = Robolectric.buildActivity(ActivityAddFriend.class).setup().get();
        ConnectivityManager net = add.getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored after each offline step.
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the search is refused with the toast "没有网络", and a later search
        // must still work.
        shadowOf(net).setActiveNetworkInfo(null);
        search(add, "王");
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);
        search(add, "王");
        idleUntil(() -> shows(add, "王强"));

        // the next page, refused offline, is asked for again once online
        RecyclerView list = add.findViewById(R.id.base_rv);
        // 20 rows and no header: the first page of results.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // Clears the earlier offline toast so the next check can only pass on a new one.
        ShadowToast.reset();
        shadowOf(net).setActiveNetworkInfo(null);
        // Reaching the last row offline asks for page 2 and is refused with the same toast.
        scrollTo(list, 19);
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);
        // Scrolling away and back to the last row asks for page 2 again; its single row makes 21.
        scrollTo(list, 0);
        scrollTo(list, 19);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
    }

    /**
     * Types the text, fires the keyboard search action the screen listens for, then runs the main
     * looper so posted work completes.
     */
    static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empty first page, then 25 rows: a page of 20, scrolling to its end adds 5 and asks no more, a pull gives page 1 alone. */
    static void pages(Activity screen, String path, String table, String row) throws Exception {
        RecyclerView list = screen.findViewById(R.id.base_rv);
        TextView empty = screen.findViewById(R.id.tv_empty);
        // The list loads on creation, and the empty seed leaves the empty view showing.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 25; i++) rows.append(i > 1 ? "," : "").append(row.replace("#", "" + i));
        TestServer.seed(("{'" + table + "':[" + rows + "]}").replace('\'', '"'));

        // The screen already holds its empty first page, so the new rows only appear after a pull,
        // which asks for page 1.
        pull(screen);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, empty.getVisibility());
        // page 2 fails once, the server out of reach; the next scroll asks for page 2 again
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        scrollTo(list, 19);
        // The failure shows as this toast, and the list keeps its 20 rows.
        idleUntil(() -> "连接服务器异常,请查看是否有网络".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("http.proxyPort", port);
        // Scrolling away and back to the last row retries page 2, which now adds the last 5 rows.
        scrollTo(list, 0);
        scrollTo(list, 19);
        idleUntil(() -> list.getAdapter().getItemCount() == 25);
        // Page 2 held 5 rows, fewer than 20, so reaching its end asks for nothing more.
        scrollTo(list, 24);
        assertTrue(shows(screen, "25"));
        pull(screen);
        // The second pull drops the loaded rows and shows page 1 alone.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // The page numbers the server recorded for this path, in order: the first pull's page 1,
        // the page 2 that got through, and the last pull's page 1. The failed attempt never
        // reached the server, and no page 3 was asked for.
        assertEquals("1,2,1", TestServer.requests().stream().filter(r -> r.get("_path").endsWith(path))
                .map(r -> r.get("pageNum")).collect(Collectors.joining(",")));
    }

    /** What the pull-to-refresh layout calls when the user pulls the list down. */
    static void pull(Activity screen) throws Exception {
        // mListener is private in SwipeRefreshLayout, so reflection is the way to get the listener
        // the screen registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.srf_layout))).onRefresh();
    }
}
