/*
 * Tests the home screen's contacts tab against a seeded test server: the friends list with its
 * letter headings and footer count, the A–Z sidebar, the entries above the list with their badge,
 * group chat search, and the contact adapter's filter. SEED holds user 1, friend rows in both
 * directions and both statuses, and a three-level department tree. The public static helpers
 * contactsTab, open and search reach the tab, the screens behind its entries and a screen's search
 * box. setUp seeds the server, logs in, stores two pending applications in the local database and
 * opens the tab, then keeps the fragment and its ListView for the tests.
 */
package cn.ixrevel.guanaijiajia.fragment;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.adapter.ContactAdapter;
import cn.ixrevel.guanaijiajia.bean.SimpleApply;
import cn.ixrevel.guanaijiajia.ui.ActivityAddFriend;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendApply;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendIntro;
import cn.ixrevel.guanaijiajia.ui.ActivityGetGroup;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.message.ActivityEnterprise;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.view.Sidebar;

import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The contacts tab of the home screen: the friends of the logged-in user, the A-Z index and the
 * entries above the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFriendsTest {
    /** Me (1), friends, applications (3 waiting, 10 accepted), a stranger (5), a small department tree. */
    public static final String SEED = "{user:["
            + "{userId:1,phone:'13800000001',password:'123456',userName:'张伟',photo:'',fristDepmentName:'市总工会',secondDepmentName:'办公室',thirdDepmentName:'综合科',thirdDeptmentId:111},"
            + "{userId:2,phone:'13800000002',userName:'李娜',userPhoto:'',fristDepmentName:'市总工会',secondDepmentName:'办公室',thirdDepmentName:'综合科',thirdDeptmentId:111,media_photo:'p1.png,p2.png'},"
            + "{userId:3,phone:'13800000003',userName:'王强',thirdDeptmentId:111},"
            + "{userId:5,phone:'13800000005',userName:'陈静',thirdDeptmentId:111}],"
            + "friend:[{id:1,userId:1,friendId:9,userName:'周杰',phone:'',photo:'',remark:'',friendStatus:1,apply:0},"
            + "{id:2,userId:1,friendId:2,userName:'李娜',remark:'',friendStatus:1,apply:0},"
            + "{id:3,userId:1,friendId:8,userName:'吴磊',remark:'',friendStatus:1,apply:0},"
            + "{id:4,userId:1,friendId:4,userName:'赵敏',remark:'阿敏',friendStatus:1,apply:0},"
            + "{id:5,userId:1,friendId:6,userName:'刘洋',remark:'',friendStatus:1,apply:0},"
            + "{id:6,userId:1,friendId:7,userName:'王芳',remark:'',friendStatus:1,apply:0},"
            + "{id:7,userId:1,friendId:10,userName:'孙丽',remark:'',friendStatus:1,apply:1},"
            + "{id:8,userId:2,friendId:1,userName:'张伟',remark:'',friendStatus:1,apply:0},"
            + "{id:9,userId:1,friendId:3,userName:'王强',phone:'13800000003',remark:'',friendStatus:0,apply:1},"
            + "{id:10,userId:3,friendId:1,userName:'张伟',remark:'',friendStatus:0,apply:0}],"
            + "dept:[{id:1,dept_name:'市总工会',type:1,deptParentId:0},{id:11,dept_name:'办公室',type:2,deptParentId:1},{id:12,dept_name:'组织部',type:2,deptParentId:1},"
            + "{id:111,dept_name:'综合科',type:3,deptParentId:11},{id:112,dept_name:'文秘科',type:3,deptParentId:11}]}";

    /** Logs me in and opens the home screen on the contacts tab. */
    public static ActivityHome contactsTab() throws Exception {
        // start(null) brings up the server with the default seed. seed then loads SEED and points
        // the proxy at the port it now listens on.
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Tapping the radio button switches the home screen to the contacts tab.
        click(home, R.id.rb_friends);
        return home;
    }

    /** Taps an entry above the friends and starts the screen it opens. */
    public static Activity open(Activity home, int entry) throws Exception {
        // The tap only records an intent, so the named class is then built and set up. That way
        // any entry's screen opens without being named here.
        click(home.findViewById(entry));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Types into the screen's search box and presses the keyboard's search key. */
    public static void search(Activity activity, String text) {
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor-action listener just as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    ActivityHome home;
    FragmentFriends tab;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        // These two SimpleApply rows, for users 3 and 5, are what the applications badge counts;
        // opening the applications should empty the table.
        Utils.getDbManager().saveOrUpdate(Arrays.asList(new SimpleApply(3), new SimpleApply(5)));
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, R.id.rb_friends);
        // The fragment is found by the tag tab1 under which the home screen adds it.
        tab = (FragmentFriends) home.getSupportFragmentManager().findFragmentByTag("tab1");
        list = (ListView) tab.getView().findViewById(R.id.list);
    }

    /** Pull to refresh: after the friends fetched at login, a remark given on the stand-in since shows. */
    void refresh() throws Exception {
        // Nine rows: one row above the friends, the seven friends of user 1 with friendStatus 1 at
        // positions 1 to 7, and the footer at 8.
        TestServer.idleUntil(() -> list.getCount() == 9);
        // String.replace changes every match, but only friend 9's row has an empty photo directly
        // before an empty remark. Only that friend gets the remark, and it sorts last.
        TestServer.seed(SEED.replace("photo:'',remark:''", "photo:'',remark:'小周'"));
        // onRefresh is called directly, as a pull would do, and the wait ends once the remark
        // shows at position 7.
        tab.onRefresh();
        TestServer.idleUntil(() -> "小周".equals(nameAt(7)));
        // the footer, below the friends
        assertEquals("7位联系人", ((TextView) list.getAdapter().getView(8, null, list)).getText().toString());
    }

    String nameAt(int position) {
        ECContacts c = (ECContacts) list.getItemAtPosition(position);
        // The shown name is the remark when one is set, otherwise the nickname.
        return c.getRemarkName().isEmpty() ? c.getNickname() : c.getRemarkName();
    }

    @Test
    public void pullLoadsTheFriendsSortedByInitialAndATapOpensTheProfile() throws Exception {
        refresh();
        // the remark gives the initial; friends of one letter keep the server's order
        String[] names = {"阿敏", "李娜", "刘洋", "孙丽", "吴磊", "王芳", "小周"};
        // Position 0 is the row above the friends, so the friends start at 1.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], nameAt(i + 1));
        // a letter heads the first friend of each initial only
        assertTrue(shows(list.getAdapter().getView(2, null, list), "L"));
        // Rows 2 and 3 share the initial L, so only row 2 carries the letter.
        assertFalse(shows(list.getAdapter().getView(3, null, list), "L"));

        // Row 2 is user 2, whose contact id must travel to the profile screen in the data extra.
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityFriendIntro.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", ((ECContacts) intent.getParcelableExtra("data")).getContactid());
    }

    /**
     * The h320dp qualifier makes the screen short, so not every row fits and a jump moves the
     * first visible position.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void theSidebarJumpsToTheFirstFriendOfALetter() throws Exception {
        refresh();
        touch(tab.sidebar, "W");
        assertEquals("吴磊", nameAt(list.getFirstVisiblePosition()));
        // A comes after W, so the list must also jump back up.
        touch(tab.sidebar, "A");
        assertEquals("阿敏", nameAt(list.getFirstVisiblePosition()));
    }

    void touch(Sidebar sidebar, String letter) {
        String letters = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        // The code splits the sidebar's height evenly among these 28 symbols and aims at the
        // middle of the letter's slot. For W (index 23) on a 560-pixel sidebar, y = 23.5 × 560 /
        // 28 = 470.
        float y = (letters.indexOf(letter) + 0.5f) * sidebar.getHeight() / letters.length();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make the tap, and idling afterwards lets the
        // list's jump take effect.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHeaderEntriesOpenTheirScreens() throws Exception {
        TextView badge = (TextView) tab.getView().findViewById(R.id.tv_count);
        // The badge counts the two SimpleApply rows stored in setUp.
        assertEquals("2", badge.getText().toString());
        // Each entry's view id is paired with the activity class its tap must start.
        Object[][] entries = {{R.id.re_newfriends, ActivityFriendApply.class}, {R.id.re_chatroom, ActivityGetGroup.class},
                {R.id.re_online, ChattingActivity.class}, {R.id.re_department, ActivityAddFriend.class},
                {R.id.re_company, ActivityEnterprise.class}};
        for (Object[] e : entries) {
            click(tab.getView().findViewById((Integer) e[0]));
            // getNextStartedActivity takes each intent off the queue, so every check sees only the
            // intent of the tap just made.
            assertEquals(((Class) e[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // opening the applications clears the badge
        assertEquals(View.GONE, badge.getVisibility());
        // The pending application rows are gone from the local database, not just hidden.
        assertEquals(0, Utils.getDbManager().selector(SimpleApply.class).count());
    }

    @Test
    public void theGroupChatsCanBeSearched() throws Exception {
        // The groups are written straight into the local group table. Their ids come from the name
        // lengths, g4 and g3, so they differ.
        for (String name : new String[]{"羽毛球群", "读书会"}) {
            ECGroup group = new ECGroup();
            group.setGroupId("g" + name.length());
            group.setName(name);
            GroupSqlManager.insertGroup(group, true, false, false);
        }
        Activity groups = open(home, R.id.re_chatroom);
        assertTrue(shows(groups, "读书会"));
        search(groups, "羽毛");
        assertTrue(shows(groups, "羽毛球群"));
        assertFalse(shows(groups, "读书会"));
    }

    /** The contact list's filter and its choices (check mode), on a list handed in by setUserList. */
    @Test
    public void theContactFilterWidensAgainAndKeepsTheChosenContact() throws Exception {
        // The adapter starts with an empty list, and setUserList supplies the full list the filter
        // works from.
        ContactAdapter adapter = new ContactAdapter(home, R.layout.item_contact_list, new ArrayList<>(), true);
        ArrayList<ECContacts> all = new ArrayList<>();
        for (String name : new String[]{"李娜", "王强", "王丽"}) {
            ECContacts contact = new ECContacts(name);
            contact.setNickname(name);
            all.add(contact);
        }
        adapter.setUserList(all);
        assertEquals(3, adapter.getCount());
        filter(adapter, "王强");
        // Narrowing to one name and then widening to a shorter text must draw again from the full
        // list, which leaves the two names that match.
        filter(adapter, "王");
        assertEquals(2, adapter.getCount());
        ListView parent = new ListView(home);
        // Filtered position 1 is the third contact of the full list. After the filter is cleared
        // the check sits at position 2, so the choice follows the contact, not the row.
        adapter.getView(1, null, parent).findViewById(R.id.layout_item).performClick();
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
        assertTrue(((RadioButton) adapter.getView(2, null, parent).findViewById(R.id.rb)).isChecked());
        assertFalse(((RadioButton) adapter.getView(1, null, parent).findViewById(R.id.rb)).isChecked());
    }

    static void filter(ContactAdapter adapter, String prefix) throws Exception {
        boolean[] done = {false};
        // The filter runs off the main thread and reports through the listener on the main looper,
        // so idleUntil keeps idling until the callback sets the flag.
        adapter.getFilter().filter(prefix, count -> done[0] = true);
        TestServer.idleUntil(() -> done[0]);
    }
}
