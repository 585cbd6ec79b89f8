/*
 * Exercises the home screen's messages tab against the test server and the IM SDK. Each test logs
 * in, builds ActivityHome and drives the conversation list through helper methods. receive hands a
 * text message to ECDevice.deliver and drains the main looper, so changes are visible as soon as
 * it returns. tapRow and longPressAndPick turn a row number into a list position by skipping the
 * header views, and find searches a view tree. The tests then check the started intent, the stored
 * group settings, toasts or the shown text.
 */
package cn.ixrevel.guanaijiajia.fragment;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityAddFriend;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendApply;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.ActivityMakeGroup;
import cn.ixrevel.guanaijiajia.ui.function.ScanCodeActivity;
import cn.ixrevel.guanaijiajia.ui.message.ActivityEnterprise;
import cn.ixrevel.guanaijiajia.ui.message.ActivityEntInfo;

import com.yuntongxun.ecdemo.my.EckUtils;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The messages tab of the home screen: conversations, connection banner, enterprise news, the menu,
 * and the friend commands other users send through the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMessageTest {
    /**
     * Set afresh by setUp before every test. fragment is found by the tag tab0, and list is the
     * conversation ListView, whose header views come before the rows.
     */
    ActivityHome home;
    FragmentMessage fragment;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // The server is started and the user logged in before ActivityHome is built, since setup()
        // runs the activity's whole start-up at once.
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        fragment = (FragmentMessage) home.getSupportFragmentManager().findFragmentByTag("tab0");
        list = home.findViewById(R.id.main_chatting_lv);
    }

    /** A message from another IM account arrives, as the IM cloud would hand it on. */
    static void receive(String from, String to, String text, String userData) {
        // userData is set exactly as the caller passes it, for example a name ending in #@#, or
        // null.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setForm(from);
        message.setTo(to);
        message.setUserData(userData);
        message.setBody(new ECTextMessageBody(text));
        ECDevice.deliver(message);
        // Idling the main looper runs the work that delivery posted, so callers can assert on the
        // screen straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tapRow(int row) {
        // Rows count from zero below the header views; with one header view, row 0 becomes
        // position 1.
        int position = list.getHeaderViewsCount() + row;
        // The view argument is null, so the item click listener is exercised with only the
        // position and id.
        list.performItemClick(null, position, position);
    }

    /** Long-presses a conversation and picks the entry of its menu with that text. */
    void longPressAndPick(int row, String entry) {
        int position = list.getHeaderViewsCount() + row;
        // The long-click listener is called directly, and the dialog it opens is then taken as the
        // latest dialog shown.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Every menu entry whose text equals entry is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i))) menu.performItemClick(null, i, i);
        }
        // Draining the looper lets the picked action finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, parent before children, and returns the first match or null. The root
     * itself counts, so asking for ViewGroup returns the root.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void conversationsShowTheLastMessageAndOpenTheChat() throws Exception {
        // A received message becomes a conversation whose row shows its text.
        receive("2", "1", "晚上一起跑步吗", "李娜#@#");
        assertTrue(shows(home, "晚上一起跑步吗"));

        tapRow(0);
        // Tapping the row must start the chat, with the sender's account as RECIPIENTS.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra(ChattingActivity.RECIPIENTS));
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        View root = chat.getWindow().getDecorView();
        // The chat screen is built from that intent. Its first EditText and its first Button are
        // used as the input field and the send button.
        find(root, EditText.class).setText("好的，七点见");
        find(root, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the reply is sent, the same row shows the reply and no longer the received text,
        // so a row holds only the latest message.
        assertTrue(shows(home, "好的，七点见"));
        assertFalse(shows(home, "晚上一起跑步吗"));

        // A message from account 10089 with no userData must lead to the group notice screen
        // instead of a chat. Being newest, it is at row 0.
        receive("10089", "1", "群组通知", null);
        tapRow(0);
        assertEquals(GroupNoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesAConversationOrMutesAJoinedGroup() throws Exception {
        // The group is stored as joined with notices on. Its message arrives after the direct one,
        // so the group sits at row 0 and the direct conversation at row 1.
        ECGroup group = new ECGroup();
        group.setGroupId("g1");
        group.setName("跑团");
        group.setIsNotice(true);
        GroupSqlManager.insertGroup(group, true, false, false);
        receive("2", "1", "在吗", null);
        receive("3", "g1", "周末跑步", null);

        // Muting clears the stored flag and shows a toast. Picking the notify entry afterwards
        // turns it back on, so the menu text must follow the group's current state.
        longPressAndPick(0, home.getString(R.string.menu_mute_notify));
        assertFalse(GroupSqlManager.isGroupNotify("g1"));
        assertEquals(home.getString(R.string.new_msg_mute_notify), ShadowToast.getTextOfLatestToast());
        longPressAndPick(0, home.getString(R.string.menu_notify));
        assertTrue(GroupSqlManager.isGroupNotify("g1"));

        longPressAndPick(1, home.getString(R.string.main_delete));
        // Deletion is awaited until exactly one row remains besides the headers, since it may
        // finish after the looper drain.
        TestServer.idleUntil(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        assertFalse(shows(home, "在吗"));
        assertTrue(shows(home, "周末跑步"));
    }

    @Test
    public void bannerShowsAFailedConnectionAndATapConnectsAgain() throws Exception {
        // No error banner shows while connected. logout(true) drops the IM connection, and the
        // banner must then appear.
        assertFalse(shows(home, home.getString(R.string.connect_server_error)));
        SDKCoreHelper.logout(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(home, home.getString(R.string.connect_server_error)));

        // The list's first child is tapped as the banner, which places it ahead of the
        // conversation rows.
        list.getChildAt(0).performClick();
        // connecting shows until the IM answers
        boolean connecting = false;
        // Tasks run one at a time, so the brief connecting text can be caught between them; idle()
        // would run them all and skip past it.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            connecting |= shows(list, home.getString(R.string.connecting_server));
        }
        assertTrue(connecting);
        assertFalse(shows(home, home.getString(R.string.connecting_server)));
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());
    }

    @Test
    public void enterpriseNewsRowsOpenTheirNews() throws Exception {
        // the two rows come from two requests
        TestServer.idleUntil(() -> shows(home, "办公室开展安全培训") && shows(home, "市总工会召开年度工作会议"));
        assertTrue(shows(home, "2024-05-05 14:00:00"));
        RecyclerView rows = home.findViewById(R.id.rv_custom);
        // Exactly two news rows exist. The second is clicked, and its id 2 must reach
        // ActivityEntInfo.
        assertEquals(2, rows.getAdapter().getItemCount());
        click(rows.getChildAt(1));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEntInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));

        // The enterprise screen is also reached from the friends tab, through its re_company row.
        click(home, R.id.rb_friends);
        click(home, R.id.re_company);
        assertEquals(ActivityEnterprise.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuCreatesAGroupAddsAFriendOrScans() throws Exception {
        // Item 0 of the more menu asks for a group name in a dialog fragment tagged make group.
        // Confirming must store the group and start ActivityMakeGroup with it.
        pickMenu(0);
        AlertDialog name = (AlertDialog) ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("make group")).getDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("读书会");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMakeGroup.class.getName(), intent.getComponent().getClassName());
        ECGroup group = intent.getParcelableExtra("ecGroup");
        // The name is read back from storage by the group id that the intent carries, which proves
        // the group was stored and not only passed on.
        assertEquals("读书会", GroupSqlManager.getECGroup(group.getGroupId()).getName());

        pickMenu(1);
        assertEquals(ActivityAddFriend.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        pickMenu(2);
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    void pickMenu(int item) {
        // The more menu opens a prompt dialog fragment in the message fragment's child fragment
        // manager. Its lv_prompt list is then clicked at the given item.
        shadowOf(home).clickMenuItem(R.id.action_message_more);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ((android.support.v4.app.DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("....")).getDialog();
        ((ListView) prompt.findViewById(R.id.lv_prompt)).performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendCommandsCountApplicationsAndReloadFriends() throws Exception {
        // Seeds one friend, friendId 3 named 王强 with friendStatus 1. This is what the accept
        // command below must load into the friends list.
        TestServer.seed("{\"friend\": [{\"id\": 1, \"userId\": 1, \"friendId\": 3, \"userName\": \"王强\", \"friendStatus\": 1}]}");
        click(home, R.id.rb_friends);
        TextView badge = home.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.tv_count);
        // Two apply commands from different accounts raise the badge to 2.
        receive("3", "1", EckUtils.you_have_new_apply, "王强#@#");
        receive("5", "1", EckUtils.you_have_new_apply, "陈静#@#");
        assertTrue(shows(badge, "2"));
        // commands are no conversations
        assertEquals(list.getHeaderViewsCount(), list.getCount());

        // The accept command reloads the friends from the server, so the seeded name appears on
        // the friends tab.
        receive("3", "1", EckUtils.you_had_be_accept, "王强#@#");
        TestServer.idleUntil(() -> shows(home, "王强"));

        // Opening new friends starts ActivityFriendApply and clears the count; a later apply
        // starts the count again at 1.
        click(home, R.id.re_newfriends);
        assertEquals(ActivityFriendApply.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shows(badge, "2"));
        receive("5", "1", EckUtils.you_have_new_apply, "陈静#@#");
        assertTrue(shows(badge, "1"));
    }
}
