/*
 * Tests the new-friends screen, which lists the applications addressed to the logged-in user. The
 * static helper row, which the add-friend tests also use, finds the shown row that holds a text.
 * The single test seeds one more application with status 2 and checks the search filter. It also
 * checks that a reused row view hides both its accept button and its friend mark. Accepting an
 * application then sends a status update and an IM notice, and reloads the friend list both in the
 * contacts tab and in the contact store.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.FragmentFriendsTest;

import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * New friends: the applications to the logged-in user, and accepting one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFriendApplyTest {

    /** The shown row holding the text, in a screen's list. */
    static View row(Activity activity, String text) {
        // Only attached child views are searched, so a row scrolled out of view is not found.
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.base_rv);
        for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        // Returns null when no row matches, so a caller that chains findViewById fails with a
        // NullPointerException.
        return null;
    }

    @Test
    public void acceptingAnApplicationMakesAFriend() throws Exception {
        Activity home = FragmentFriendsTest.contactsTab();
        // and an application of another status (2), neither waiting nor accepted
        TestServer.seed(FragmentFriendsTest.SEED.replace("}],dept:", "},{id:11,userId:1,friendId:11,userName:'王五',friendStatus:2,apply:1}],dept:"));
        Activity apply = FragmentFriendsTest.open(home, R.id.re_newfriends);
        TestServer.idleUntil(() -> shows(apply, "王强"));
        // An application that is already accepted shows the is-friend mark.
        assertEquals(View.VISIBLE, row(apply, "孙丽").findViewById(R.id.tv_is_friend).getVisibility());

        FragmentFriendsTest.search(apply, "王");
        assertTrue(shows(apply, "王强"));
        assertFalse(shows(apply, "孙丽"));
        // its row, in a view that showed another application before, offers no accept button
        assertEquals(View.GONE, row(apply, "王五").findViewById(R.id.tv_accept).getVisibility());
        assertEquals(View.GONE, row(apply, "王五").findViewById(R.id.tv_is_friend).getVisibility());

        // Accepting the waiting application sends a status update and, once it succeeds, turns its
        // row into the friend mark.
        click(row(apply, "王强").findViewById(R.id.tv_accept));
        TestServer.idleUntil(() -> row(apply, "王强").findViewById(R.id.tv_is_friend).getVisibility() == View.VISIBLE);
        Map<String, String> sent = TestServer.last(Http.updateStatus);
        assertEquals("3", sent.get("friendId"));
        // id is the application record's own id, which differs from the friend's user id.
        assertEquals("9", sent.get("id"));
        // Status 1 marks the application accepted.
        assertEquals("1", sent.get("status"));
        ECMessage told = ECChatManager.sent.get(ECChatManager.sent.size() - 1);
        assertEquals("3", told.getTo());
        // The applicant gets an IM message whose body starts with the accept prefix.
        assertTrue(told.getBody().getMessage().startsWith("AgreeAddFriend|"));
        // the friend list is loaded again, into the contact store and the contacts tab
        ListView friends = (ListView) home.findViewById(R.id.list);
        // The contacts tab from before opening this screen reloads, up to 10 entries.
        TestServer.idleUntil(() -> friends.getCount() == 10);
        // The contact store now records the accepted user with friend status 1.
        assertEquals(1, ContactSqlManager.getContact("3").getFriendStatus());
    }
}
