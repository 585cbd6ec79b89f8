/*
 * Drives the home screen's discover tab for a logged-in user against a seeded test server: a
 * module group and its tiles, and showing, adding and removing favourite modules. Before each test
 * the server gets two users, one group of five modules (one not opened) and a single favourite for
 * user 1, and user 1 logs in through the app's own login code before a fresh home activity is
 * built. The favourites test first goes offline to show a cached reply, then comes back online to
 * check that edits reach the server and reload the tab. Last, it logs in user 2 to check that
 * favourites belong to each user.
 */
package cn.ixrevel.guanaijiajia.fragment;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.ui.ActivityDiscoverLove;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.advice.ActivityMessageBoardEdit;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The discover tab of a logged-in user: module groups, favourites, and editing the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDiscoverTest {
    /**
     * Two users in department 111, and only user 1 has a photo. The text has no outer braces so
     * that setUp can join it with MODULES into one object.
     */
    static final String USER = "user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1,"
            + "photo:'http://img.example-union.cn/files/head.png',thirdDeptmentId:111,userMood:1},"
            + "{userId:2,phone:'13800000002',password:'123456',userName:'李娜',system_flag:1,thirdDeptmentId:111,userMood:1}]";
    /**
     * One level-0 group (id 1) with five level-1 children linked by parent_modular_id. Module 103
     * alone has isJoin 0, and the collect row gives user 1 module 101 as a favourite.
     */
    static final String MODULES = "module:[{id:1,modular_name:'工会服务',modular_level:0,display_index:1,isJoin:1,isCollect:0},"
            + "{id:101,modular_code:'module_xlh',modular_name:'留言板',modular_level:1,parent_modular_id:1,isJoin:1,isCollect:0},"
            + "{id:102,modular_code:'module_flwq',modular_name:'法律维权',modular_level:1,parent_modular_id:1,isJoin:1,isCollect:0},"
            + "{id:103,modular_code:'module_hrvfsxl',modular_name:'放松训练',modular_level:1,parent_modular_id:1,isJoin:0,isCollect:0},"
            + "{id:104,modular_code:'module_xqjlb',modular_name:'星级俱乐部',modular_level:1,parent_modular_id:1,isJoin:1,isCollect:0},"
            + "{id:105,modular_code:'module_wjdc',modular_name:'问卷调查',modular_level:1,parent_modular_id:1,isJoin:1,isCollect:0}],"
            + "collect:[{id:1,userId:1,appId:101}]";
    Activity home;

    @Before
    public void setUp() throws Exception {
        // Login must follow seeding so that the app's login request finds user 1 on the server.
        TestServer.seed("{" + USER + "," + MODULES + "}");
        TestServer.loginAs("13800000001", "123456");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    /** Waits until the picture of the tile is the icon (in the colour at its centre). */
    static void showsIcon(Activity home, String tile, int icon) throws Exception {
        // The tile is found by its label, and its picture is looked up in the label's parent. The
        // label and its ImageView must therefore share a parent in the tile layout.
        ImageView iv = ((View) TestServer.find(home.getWindow().getDecorView(), tile).getParent()).findViewById(R.id.iv_discover_pic);
        Bitmap want = BitmapFactory.decodeResource(home.getResources(), icon);
        // Only the centre pixels are compared, so a scaled copy of the icon still matches.
        // idleUntil keeps running the main looper, so a picture set later still counts; it fails
        // after about a thousand rounds.
        TestServer.idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable && center(((BitmapDrawable) iv.getDrawable()).getBitmap()) == center(want));
    }

    static int center(Bitmap bitmap) {
        // For a 96x96 bitmap this reads pixel (48, 48). Integer division takes the lower-right of
        // the two middle pixels on even sizes.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void groupsShowTheirModulesAndATapOpensTheModule() throws Exception {
        // click first clears xUtils' last-click time, so taps made in quick succession here are
        // not dropped.
        click(home, R.id.rb_discover);
        // The group's name is tapped through clickText, which climbs to the nearest clickable
        // ancestor or hands the tap to the enclosing list or grid row.
        clickText(home, "工会服务");
        // all five tiles of the group, on two rows of the grid
        for (String tile : new String[]{"法律维权", "放松训练", "星级俱乐部", "问卷调查"}) assertTrue(tile, shows(home, tile));

        // Module 103 has isJoin 0, so the tap only raises a toast and starts no screen.
        clickText(home, "放松训练");
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Opened module 101 (code module_xlh) starts the message board editor.
        clickText(home, "留言板");
        assertEquals(ActivityMessageBoardEdit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesShowFromCacheThenTheEditsFromTheStandIn() throws Exception {
        // offline: the favourites of the last reply
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app reads the cached favourites instead of asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The cached reply is stored under the host plus findCollect path and holds only module
        // 102. Because the server's favourite is 101, whatever shows tells which source was read.
        SpUtils.saveUserString(Http.HOST + Http.findCollect, "{code:0,data:[{id:102,modular_name:'法律维权',isJoin:1}]}");
        click(home, R.id.rb_discover);
        assertTrue(shows(home, "法律维权"));
        assertFalse(shows(home, "留言板"));
        // No findCollect request reached the server while offline.
        assertNull(TestServer.last(Http.findCollect));
        // the add and remove tiles show their icons, named in the code by numeric ids
        showsIcon(home, "添加收藏", R.mipmap.icon_discover_add);
        showsIcon(home, "移除收藏", R.mipmap.icon_discover_remove);
        shadowOf(cm).setActiveNetworkInfo(online);

        // add mode offers the modules not yet collected; the opened ones first
        clickText(home, "添加收藏");
        // Robolectric only records the started intent, so the favourites editor is built from it
        // by hand.
        Activity love = Robolectric.buildActivity(ActivityDiscoverLove.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(shows(love, "留言板"));
        // Add mode lists 101 and hides 102. It goes by the favourites the tab shows, which here
        // are the cached ones.
        assertFalse(shows(love, "法律维权"));
        clickText(love, "放松训练");
        // Module 103 is refused because it is not opened.
        assertEquals("模块未开通，不可收藏", ShadowToast.getTextOfLatestToast());
        clickText(love, "问卷调查");
        // The toolbar's right button saves the choice, and the editor finishes once that is done,
        // which the next line waits for.
        click(love, R.id.toolbar_right);
        TestServer.idleUntil(love::isFinishing);
        // The update request names module 105, and isCollect 1 marks an addition.
        assertEquals("105", TestServer.last(Http.updateCollect).get("appId"));
        assertEquals("1", TestServer.last(Http.updateCollect).get("isCollect"));
        // back on the tab: the favourites of the stand-in, now with the added one
        TestServer.idleUntil(() -> shows(home, "问卷调查") && shows(home, "留言板") && !shows(home, "法律维权"));

        // Remove mode is opened the same way, through the tab's tile and a captured intent.
        clickText(home, "移除收藏");
        love = Robolectric.buildActivity(ActivityDiscoverLove.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // After the reload 102 is no longer a favourite, so remove mode does not offer it.
        assertFalse(shows(love, "法律维权"));
        clickText(love, "留言板");
        click(love, R.id.toolbar_right);
        TestServer.idleUntil(love::isFinishing);
        // isCollect 0 marks a removal; the tab then drops module 101 and keeps 105.
        assertEquals("0", TestServer.last(Http.updateCollect).get("isCollect"));
        TestServer.idleUntil(() -> !shows(home, "留言板"));
        assertTrue(shows(home, "问卷调查"));

        // another user's favourites are their own
        TestServer.loginAs("13800000002", "123456");
        // User 2 has no favourite rows, so add mode offers module 105 even though user 1 collected
        // it.
        Activity other = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(other, R.id.rb_discover);
        TestServer.idleUntil(() -> shows(other, "添加收藏"));
        clickText(other, "添加收藏");
        love = Robolectric.buildActivity(ActivityDiscoverLove.class, shadowOf(other).getNextStartedActivity()).setup().get();
        assertTrue(shows(love, "问卷调查"));
        clickText(love, "星级俱乐部");
        click(love, R.id.toolbar_right);
        // User 2's new favourite 104 shows, while user 1's 105 stays off this user's tab.
        TestServer.idleUntil(() -> shows(other, "星级俱乐部"));
        assertFalse(shows(other, "问卷调查"));
    }
}
