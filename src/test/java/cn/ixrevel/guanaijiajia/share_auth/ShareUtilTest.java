/*
 * Builds the contacts tab through FragmentFriendsTest and stores group g1. It opens the group from
 * the group list into its chat, and from there reaches its QR code page, whose intent must carry
 * the group id. The share button opens a board of five entries. Picking entry 3 must report QQ
 * success by a toast, followed by a second toast from the page's own listener.
 */
package cn.ixrevel.guanaijiajia.share_auth;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.FragmentFriendsTest;
import cn.ixrevel.guanaijiajia.ui.function.ActivityShow2Code;

import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a group's QR code (ActivityShow2Code type 1), opened from the group's chat, through the share board.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void aGroupChatOpensTheGroupsCodeWhoseSharePicksAPlatformThatReportsItsResult() throws Exception {
        // The group is inserted after the contacts tab is built but before the group list opens,
        // so the list can show it.
        Activity home = FragmentFriendsTest.contactsTab();
        ECGroup group = new ECGroup();
        group.setGroupId("g1");
        group.setName("工会群");
        GroupSqlManager.insertGroup(group, true, false, false);
        Activity groups = FragmentFriendsTest.open(home, R.id.re_chatroom);
        clickText(groups, "工会群");
        ChattingActivity chat = next(groups, ChattingActivity.class);
        clickText(chat, "群二维码");
        ActivityShow2Code code = next(chat, ActivityShow2Code.class);
        assertEquals("g1", code.getIntent().getStringExtra("groupId"));
        assertTrue(shows(code, "工会群"));

        click(code, R.id.share_btn);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, board.getListView().getCount());
        // Position 3 counts from zero, so it is the fourth of the five entries.
        board.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        // the board's toast, then the page's own listener (its text is left blank)
        assertEquals(2, ShadowToast.shownToastCount());
        // showedToast searches every toast shown, so it finds the board's toast even though the
        // page's blank one came last.
        assertTrue(ShadowToast.showedToast("QQ 分享成功啦"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
