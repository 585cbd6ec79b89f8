/*
 * Checks the model-worker screen reached from the membership hub, backed by seeded banner and
 * worker records. The worker helper builds one worker record whose company, position, political
 * status and deeds are fixed, so only the id, type, name and title vary. The test waits for the
 * collective tab and the banner to load. It then taps the banner to check the video intent,
 * switches to the personal tab, checks the type sent to the server, and opens one worker's detail
 * page.
 */
package cn.ixrevel.guanaijiajia.ui.mien;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.function.MembershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Model workers from the membership hub: video banner, collective and personal tabs, a worker's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerMienTest {

    /**
     * Builds one record as JSON text. The id is quoted and eType is a bare number, and both photo
     * fields are empty strings.
     */
    static String worker(int id, int type, String name, String title) {
        return "{\"id\":\"" + id + "\",\"eType\":" + type + ",\"e_name\":\"" + name + "\",\"e_company\":\"市电力公司\",\"e_position\":\"高级技师\","
                + "\"e_political_status\":\"中共党员\",\"e_honorary_title\":\"" + title + "\",\"e_user_photos\":\"\",\"e_work_photos\":\"\",\"e_deeds\":\"攻克多项技术难题\"}";
    }

    @Test
    public void tabsListCollectivesAndPersonsTheBannerPlaysItsVideoAndARowOpensTheWorker() throws Exception {
        // The collective's name holds an escaped \n, so it is stored with a line break, and each
        // of its two lines must be found separately on screen.
        TestServer.seed("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\",\"userName\":\"张伟\"}],"
                + "\"banner\":[{\"id\":1,\"bannerUrl\":\"http://img.example-union.cn/files/banner.png\",\"bannerContent\":\"http://img.example-union.cn/files/video1.mp4\",\"bannerTitle\":\"劳模故事\"}],"
                + "\"mien\":[" + worker(1, 1, "王建国", "全国劳动模范") + "," + worker(2, 2, "维修一班\\n市供水公司", "工人先锋号") + "]}");
        TestServer.loginAs("13800000001", "123456");
        Activity hub = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        click(hub, R.id.re_me_fengcai);
        Activity mien = next(hub, ActivityWorkerMien.class);
        ViewPager banner = (ViewPager) mien.findViewById(R.id.autoVP);
        // The screen opens on the collective tab, so only the type-2 record is expected there,
        // together with at least one banner page.
        idleUntil(() -> shows(mien, "维修一班") && shows(mien, "市供水公司") && shows(mien, "工人先锋号") && banner.getChildCount() > 0);
        // The type-1 worker must not appear until the personal tab is chosen.
        assertFalse(shows(mien, "王建国"));
        click(banner.getChildAt(0));
        Intent video = shadowOf(mien).getNextStartedActivity();
        // A banner tap hands its bannerContent to a viewer as an ACTION_VIEW intent typed
        // video/mp4, rather than opening a screen of the app.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://img.example-union.cn/files/video1.mp4", video.getDataString());
        assertEquals("video/mp4", video.getType());

        click(mien, R.id.layout_personal);
        idleUntil(() -> shows(mien, "王建国") && shows(mien, "全国劳动模范"));
        // Switching to the personal tab requests the list again, with eType 1.
        assertEquals("1", last("/getFinanceAdvancedDeedsList").get("eType"));
        clickText(mien, "王建国");
        Activity worker = next(mien, ActivityWorkerDetail.class);
        // On the detail page, company, position and political status are joined by line breaks
        // into one text.
        assertTrue(shows(worker, "王建国") && shows(worker, "市电力公司\n高级技师\n中共党员") && shows(worker, "攻克多项技术难题"));
    }
}
