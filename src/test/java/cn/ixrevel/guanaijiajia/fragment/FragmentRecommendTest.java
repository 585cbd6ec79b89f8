/*
 * Seeds six modules, one banner picture and two recommended items. It then logs in, opens the
 * recommend tab and waits until the server data is drawn. The banner, the module strip and the
 * item list are each clicked in turn, and the started screen is checked. The strip's arrows are
 * tried first: at this screen size only part of the six modules is visible at once.
 */
package cn.ixrevel.guanaijiajia.fragment;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityBannerWeb;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;
import cn.ixrevel.guanaijiajia.ui.advice.ActivityMessageBoardEdit;
import cn.ixrevel.guanaijiajia.ui.bookstore.ActivityEbookIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recommend tab: banner, module strip and recommended items, each opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FragmentRecommendTest {

    @Test
    public void bannerStripAndItemsOpenTheirScreens() throws Exception {
        // names and codes run in parallel. Module i gets id 101 + i, so the first is 101 and the
        // last 106, each with level 1 and isJoin 1.
        String[] names = {"留言板", "法律维权", "星级俱乐部", "问卷调查", "主题活动", "健步走"};
        String[] codes = {"module_xlh", "module_flwq", "module_xqjlb", "module_wjdc", "module_zthd", "module_jbz"};
        String[] modules = new String[names.length];
        for (int i = 0; i < names.length; i++)
            modules[i] = "{id:" + (101 + i) + ",modular_code:'" + codes[i] + "',modular_name:'" + names[i] + "',modular_level:1,isJoin:1}";
        // Each recommended item's modular_code picks the screen it opens. As asserted below,
        // module_jwcs leads to ActivityEbookIntro and module_xxgl_edit leads to
        // ActivityWebComment.
        TestServer.seed("{" + FragmentDiscoverTest.USER + ",module:[" + String.join(",", modules) + "],"
                + "ninepic:[{id:7,exercise_title:'劳模风采展',exercise_img:'http://img.example-union.cn/files/banner.png'}],"
                + "recommend:[{modular_name:'职工书屋',elec_title:'平凡的世界',info_id:1,modular_code:'module_jwcs'},"
                + "{modular_name:'工会资讯',elec_title:'职工疗休养通知',info_id:3,modular_code:'module_xxgl_edit'}]}");
        TestServer.loginAs("13800000001", "123456");
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, R.id.rb_recommend);
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.autoVP);
        // The banner's children appear only after its data arrives, so the wait covers them as
        // well as the texts.
        TestServer.idleUntil(() -> shows(home, "平凡的世界") && shows(home, "留言板") && banner.getChildCount() > 0);

        click(banner.getChildAt(0));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityBannerWeb.class.getName(), web.getComponent().getClassName());
        // The banner picture's id 7 is passed on under the key Id.
        assertEquals(7, web.getIntExtra("Id", 0));

        // the arrows scroll the strip to its last module and back to its first
        assertFalse(shows(home, "健步走"));
        // Each loop is bounded by the module count, so a strip that never scrolls fails the
        // assertion instead of looping forever.
        for (int i = 0; i < names.length && !shows(home, "健步走"); i++) click(home, R.id.iv_go_next);
        // At the far end, the first module must have scrolled out of view.
        assertFalse(shows(home, "留言板"));
        for (int i = 0; i < names.length && !shows(home, "留言板"); i++) click(home, R.id.iv_go_pre);
        clickText(home, "留言板");
        assertEquals(ActivityMessageBoardEdit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // an item opens the screen of its module
        clickText(home, "平凡的世界");
        assertEquals(ActivityEbookIntro.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        clickText(home, "职工疗休养通知");
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWebComment.class.getName(), notice.getComponent().getClassName());
    }
}
