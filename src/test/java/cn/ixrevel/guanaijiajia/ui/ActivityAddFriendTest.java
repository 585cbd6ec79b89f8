/*
 * Tests the add-friend screen, opened from the contacts tab's department entry, along its two
 * paths. The first path expands nested department lists down to a third-level department, whose
 * member screen offers chat, add or nothing on each row. The second path types a name into the
 * search, which hides the department tree and lists matching users. setUp waits until the
 * top-level department row has loaded, so each test starts from a populated screen in the field
 * add. The helper tap finds a shown row by its text and clicks it, then runs the main looper so
 * expanding or starting a screen has happened before the test checks it.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.ui.ActivityFriendApplyTest.row;
import static cn.ixrevel.guanaijiajia.fragment.FragmentFriendsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.fragment.FragmentFriendsTest;

import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding friends: the department tree down to a department's members, and the user search.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendTest {
    /**
     * The add-friend screen, opened fresh for each test by setUp.
     */
    Activity add;

    @Before
    public void setUp() throws Exception {
        // Opens the screen by tapping the department entry on the contacts tab, the way a user
        // reaches it.
        add = FragmentFriendsTest.open(FragmentFriendsTest.contactsTab(), R.id.re_department);
        // Without this wait the department list may still be empty, and tap would fail with its
        // "no row" error.
        TestServer.idleUntil(() -> shows(add, "市总工会"));
    }

    /** Taps the shown group or child row of an expandable list that holds the text. */
    static void tap(ExpandableListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // An expanded group shows the next level as a nested list among the children; that
            // list contains the deeper rows, so matching it by text would tap the whole sublist
            // instead of its own row.
            if (!(v instanceof ExpandableListView) && shows(v, text)) {
                // performItemClick needs the adapter position, which is the first visible position
                // plus the child index: with position 0 at the top, the second shown child is
                // position 1. When no item-click handling takes it (false), the row's own click is
                // tried instead.
                if (!list.performItemClick(v, list.getFirstVisiblePosition() + i, 0)) v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no shown child holds the text, so a missing or not yet loaded row
        // fails with its name.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void threeLevelsOfDepartmentsLeadToItsMembers() throws Exception {
        ExpandableListView first = (ExpandableListView) add.findViewById(R.id.exp_department);
        tap(first, "市总工会");
        // After the top group expands, its row sits at index 0 and the nested second-level list at
        // index 1.
        ExpandableListView second = (ExpandableListView) first.getChildAt(1);
        assertTrue(shows(second, "组织部"));
        tap(second, "办公室");
        TestServer.idleUntil(() -> shows(add, "文秘科"));
        // Expanding a second-level department asks the server for its children, with that
        // department's id as the parent id.
        assertEquals("11", TestServer.last(Http.getDepartment).get("deptParentId"));
        tap(second, "综合科");
        // A third-level department has no further level, so tapping it starts the member screen
        // instead of expanding.
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(111, ((DepartmentModel) intent.getSerializableExtra("data")).getId());

        // the members: chat with a friend, add anyone else, none for oneself
        Activity members = Robolectric.buildActivity(ActivityDepartMember.class, intent).setup().get();
        // The member list loads from the server, so the test waits until a known member appears.
        TestServer.idleUntil(() -> shows(members, "陈静"));
        assertTrue(shows(row(members, "李娜").findViewById(R.id.tv_chat), "聊天"));
        // The logged-in user's own row offers no add button.
        assertFalse(shows(row(members, "张伟"), "添加"));
        click(row(members, "李娜").findViewById(R.id.tv_chat));
        assertEquals(ChattingActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());

        // The search box on the member screen filters rows by name, leaving out members that don't
        // match.
        search(members, "陈");
        assertFalse(shows(members, "李娜"));
        click(row(members, "陈静").findViewById(R.id.tv_add));
        // Adding sends an application; the toast confirms that it now waits for the other side.
        TestServer.idleUntil(() -> "已发送申请信息，等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", TestServer.last(Http.addFriend).get("friendId"));
        // Besides the HTTP request, an IM message goes to the same user id, with a body that
        // starts with a fixed prefix.
        ECMessage told = ECChatManager.sent.get(ECChatManager.sent.size() - 1);
        assertEquals("5", told.getTo());
        assertTrue(told.getBody().getMessage().startsWith("you_have_new_apply|"));
    }

    @Test
    public void theSearchFindsUsersByName() throws Exception {
        search(add, "王");
        TestServer.idleUntil(() -> shows(add, "王强"));
        // While a search text is present, the department tree is hidden in favour of the result
        // list.
        assertEquals(View.GONE, add.findViewById(R.id.exp_department).getVisibility());
        // The user search asks for pages of 20.
        assertEquals("20", TestServer.last(Http.findSearchUser).get("pageSize"));
        ViewGroup results = (ViewGroup) add.findViewById(R.id.base_rv);
        // Tapping a result opens that user's profile, with the contact's id passed as a
        // parcelable.
        click(results.getChildAt(0));
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityFriendIntro.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", ((ECContacts) intent.getParcelableExtra("data")).getContactid());

        search(add, "陈");
        TestServer.idleUntil(() -> shows(add, "陈静"));
        assertFalse(shows(add, "王强"));
        // Clearing the search text brings the department tree back.
        search(add, "");
        assertEquals(View.VISIBLE, add.findViewById(R.id.exp_department).getVisibility());
    }
}
