/*
 * Tests ActivityFriendIntro, the profile of another user. setUp starts the test server, seeds the
 * shared friends data and logs in. profile opens the screen for a user id and waits until the
 * friend-info request has been made and the friend button is labelled. The tests follow a friend's
 * profile into chat, department, photos and remark, then refuse a remark once the friendship is
 * gone. They also delete a friend opened from the contacts tab, removing the list entry and stored
 * chat, and check that the button label follows the friend state the server reports.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.FragmentFriendsTest;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;
import cn.ixrevel.guanaijiajia.ui.friendcircle.IndexNumberInfoActivity;

import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend's profile: info, chat, remark, department, photos, and adding or deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFriendIntroTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(FragmentFriendsTest.SEED);
        TestServer.loginAs("13800000001", "123456");
    }

    /** The profile of a user, as a department's member list or the search opens it. */
    static Activity profile(String userId) throws Exception {
        // The screen reads the user to show from an ECContacts under "data", the same as the
        // member list and search pass it.
        Activity intro = Robolectric.buildActivity(ActivityFriendIntro.class, new Intent()
                .putExtra("data", new ECContacts(userId))).setup().get();
        // "好友" appears in both button labels, delete and add, so this one wait serves friends and
        // strangers alike.
        TestServer.idleUntil(() -> TestServer.last(Http.getFriendsInfo) != null && shows(intro, "好友"));
        return intro;
    }

    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call looks at a different
        // started screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFriendsProfileLeadsToChatRemarkDepartmentAndPhotos() throws Exception {
        Activity intro = profile("2");
        assertTrue(shows(intro, "李娜"));
        assertTrue(shows(intro, "市总工会"));
        // The profile shows two photo thumbnails for this seeded friend.
        assertEquals(2, ((LinearLayout) intro.findViewById(R.id.layout_photos)).getChildCount());

        click(intro, R.id.tv_go_chat);
        assertEquals(ChattingActivity.class.getName(), next(intro));
        click(intro, R.id.layout_depart);
        // The department screen, built from the intent the profile started, names the third-level
        // department.
        Activity depart = Robolectric.buildActivity(ActivityDepartmentShow.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        assertTrue(shows(depart, "三级部门：综合科"));
        click(intro, R.id.layout_photo);
        Intent circle = shadowOf(intro).getNextStartedActivity();
        // The photo entry passes the user as a BranchUserinfo, whose id matches the profile.
        assertEquals("2", ((BranchUserinfo) circle.getSerializableExtra(IndexNumberInfoActivity.EXTRA_INFO_STRING)).getId());

        click(intro, R.id.layout_set_tag);
        Activity remark = Robolectric.buildActivity(ActivitySetRemark.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        TestServer.type(remark, R.id.et_remark, "娜娜");
        click(remark, R.id.toolbar_right);
        // Saving a remark sends updateFriend and, once it succeeds, closes the remark screen with
        // a toast.
        TestServer.idleUntil(() -> remark.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("娜娜", TestServer.last(Http.updateFriend).get("remark"));
    }

    @Test
    public void aRemarkForSomeoneNoLongerAFriendIsRefused() throws Exception {
        Activity intro = profile("2");
        click(intro, R.id.layout_set_tag);
        Activity remark = Robolectric.buildActivity(ActivitySetRemark.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        // the friend has deleted me meanwhile
        TestServer.seed(FragmentFriendsTest.SEED.replace("friendStatus:1", "friendStatus:0"));
        // The save fails on the server's answer, since nothing about the text changed.
        click(remark, R.id.toolbar_right);
        TestServer.idleUntil(() -> remark.isFinishing());
        assertEquals("非好友，无法修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAFriendOpenedFromTheContactsTab() throws Exception {
        Activity home = FragmentFriendsTest.contactsTab();
        ListView list = (ListView) home.findViewById(R.id.list);
        ((SwipeRefreshLayout.OnRefreshListener) ((ActivityHome) home)
                .getSupportFragmentManager().findFragmentByTag("tab1")).onRefresh();
        // After the refresh the friend list holds 9 entries.
        TestServer.idleUntil(() -> list.getCount() == 9);
        // a chat with her, to be removed
        ECMessage hello = ECMessage.createECMessage(ECMessage.Type.TXT);
        hello.setForm("1");
        hello.setTo("2");
        hello.setBody(new ECTextMessageBody("你好"));
        // Stores one chat message to user 2, so the test can check that deleting removes the
        // conversation.
        IMessageSqlManager.insertIMessage(hello);
        // The entry at list position 2 is the friend with id 2, as the deleteFriend request below
        // confirms.
        shadowOf(list).performItemClick(2);
        Activity intro = Robolectric.buildActivity(ActivityFriendIntro.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> shows(intro, "删除好友"));

        click(intro, R.id.tv_friend_state);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> intro.isFinishing());
        Map<String, String> sent = TestServer.last(Http.deleteFriend);
        assertEquals("2", sent.get("friendId"));
        // deleteType 1 is the value sent when the delete starts from this profile.
        assertEquals("1", sent.get("deleteType"));
        // The contacts tab's list drops from 9 to 8 without a new refresh.
        assertEquals(8, list.getCount());
        assertTrue(IMessageSqlManager.queryIMessages("2").isEmpty());
        ECMessage told = ECChatManager.sent.get(ECChatManager.sent.size() - 1);
        assertEquals("2", told.getTo());
        // The deleted friend gets an IM message whose body starts with the delete prefix.
        assertTrue(told.getBody().getMessage().startsWith("delFriend|"));
    }

    @Test
    public void theFriendButtonFollowsTheServersFriendState() throws Exception {
        // a friend opened from a department's members: deleting asks first, no add is sent
        Activity intro = profile("2");
        assertTrue(shows(intro, "删除好友"));
        click(intro, R.id.tv_friend_state);
        // For a friend the button only opens the confirm dialog; no request is sent until it is
        // confirmed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestServer.last(Http.addFriend));

        Activity stranger = profile("5");
        assertTrue(shows(stranger, "加为好友"));
        click(stranger, R.id.tv_friend_state);
        // For a stranger the same button sends an add request straight away, with no dialog.
        TestServer.idleUntil(() -> TestServer.last(Http.addFriend) != null);
        assertEquals("5", TestServer.last(Http.addFriend).get("friendId"));
    }
}
