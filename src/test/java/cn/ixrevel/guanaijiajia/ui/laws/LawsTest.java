/*
 * Walks the legal-aid screens against a seeded server: the menu, a law article with its helpers, a
 * helper's page with a question, consultations with replies, and notices. `SEED` holds one
 * article, two helpers, two consultations from different users, one reply and two notices of
 * different types. The tests assert both what is shown and which ids are sent, such as `lowId`,
 * `lowHelperId` and `advisoryId`. `login` restarts the server, logs in and seeds, so a test can
 * switch to another user partway through.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.row;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Legal aid: the menu, law articles, helpers and asking them, consultations and their replies,
 * legal-aid notices.
 */
@RunWith(RobolectricTestRunner.class)
public class LawsTest {
    /**
     * Single quotes are swapped for double quotes to make JSON. Consultation 5 is by user 1 to
     * helper 3 and has the only reply. Consultation 6 is by user 3 to helper 1. The notices are
     * types 13 and 101.
     */
    static final String SEED = ("{'law':[{'id':7,'lowTitle':'工资争议','lowTypeName':'劳动报酬','lowSummary':'<p>拖欠工资</p>',"
            + "'lowDesc':'<p>处理途径说明</p>','lowContent':'<p>先协商后仲裁</p>'}],"
            + "'lawyer':[{'id':3,'lowHelpName':'周律师','lowHelpGoodatDesc':'工伤赔偿','lowHelperPhoto':'','lowHelpDesc':'<p>擅长工伤案件</p>','typeName':'工伤保险'},"
            + "{'id':4,'lowHelpName':'李律师','lowHelpGoodatDesc':'欠薪追讨','lowHelperPhoto':'','lowHelpDesc':'','typeName':'劳动报酬'}],"
            + "'advisory':[{'id':5,'name':'周律师','photo':'','advisoryContent':'工伤怎么认定？','createDate':1714960800000,'createrUserid':1,'lowHelperId':3},"
            + "{'id':6,'name':'王强','photo':'','advisoryContent':'别人的问题','createDate':1714960800000,'createrUserid':3,'lowHelperId':1}],"
            + "'reply':[{'id':1,'advisoryId':5,'creater_userid':'3','user_name':'周律师','reply_content':'请先申请认定','create_date':1714964400000}],"
            + "'exercise':[{'id':4,'exerciseTitle':'维权服务指南','exerciseType':13,'createDate':'2024-05-06'},"
            + "{'id':5,'exerciseTitle':'疗休养通知','exerciseType':101,'createDate':'2024-05-07'}]}").replace('\'', '"');

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Seeding comes after the login, so the data that the screens read is this file's seed.
     */
    static void login(String phone) throws Exception {
        TestServer.start(null);
        TestServer.loginAs(phone, "123456");
        TestServer.seed(SEED);
    }

    @Before
    public void setUp() throws Exception {
        login("13800000001");
    }

    @Test
    public void theMenuOpensItsFourEntries() throws Exception {
        ActivityMyLaws menu = open(ActivityMyLaws.class, null);
        int[] ids = {R.id.tv_law, R.id.tv_unami, R.id.tv_consults, R.id.tv_law_space};
        Class<?>[] screens = {ActivityLawsList.class, ActivityLawTeam.class, ActivityLawMyAsk.class, ActivityNoticeList.class};
        // `ids[i]` is expected to start `screens[i]`, so both arrays must stay in the same order.
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            Intent started = next(menu);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        click(menu, R.id.tv_law_space);
        // The notices entry passes `exerciseType` 13, the type of the legal-aid notice in the
        // seed.
        assertEquals(13, next(menu).getIntExtra("exerciseType", 0));
    }

    @Test
    public void anArticleShowsItsTextContentAndHelpers() throws Exception {
        ActivityLawsList list = open(ActivityLawsList.class, null);
        click(row(list, 0));
        ActivityLawListDetail detail = open(ActivityLawListDetail.class, next(list));
        idleUntil(() -> "工资争议".equals(detail.toolbar_title.getText().toString()));
        // The detail is requested with the article's id, 7.
        assertEquals("7", last("/tblAdvisory/getLowDetail").get("lowId"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_lowDesc)).getLastLoadDataWithBaseURL().data.contains("处理途径说明"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_lowContent)).getLastLoadDataWithBaseURL().data.contains("先协商后仲裁"));
        // the article's helpers: those of its kind
        idleUntil(() -> shows(detail, "李律师"));
        // The article's kind is 劳动报酬, which matches 李律师 and not 周律师's 工伤保险.
        assertFalse(shows(detail, "周律师"));

        android.support.v7.widget.RecyclerView helpers = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv);
        click(helpers.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(ActivityLawyerIntro.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void aHelperPageShowsTheHelperAndSendsAQuestion() throws Exception {
        ActivityLawTeam team = open(ActivityLawTeam.class, null);
        click(row(team, 0));
        ActivityLawyerIntro intro = open(ActivityLawyerIntro.class, next(team));
        // The helper's title joins the name and the kind in full-width brackets.
        assertTrue(shows(intro, "周律师（工伤保险）") && shows(intro, "工伤赔偿"));
        idleUntil(() -> shadowOf((WebView) intro.findViewById(R.id.wv_tuanjs)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.wv_tuanjs)).getLastLoadDataWithBaseURL().data.contains("擅长工伤案件"));

        TestServer.type(intro, R.id.ed_member, "加班费怎么算？");
        click(intro, R.id.lawyer_ask);
        idleUntil(intro::isFinishing);
        // The question goes to the helper that was opened, id 3, with the typed text.
        assertEquals("3", last("/tblAdvisory/addAdvisory").get("lowHelperId"));
        assertEquals("加班费怎么算？", last("/tblAdvisory/addAdvisory").get("advisoryContent"));
    }

    @Test
    public void aConsultationOpensItsRepliesAndTakesANewOne() throws Exception {
        ActivityLawMyAsk asks = open(ActivityLawMyAsk.class, null);
        View row = row(asks, 0);
        // User 1 sees consultation 5, which they wrote, and not 6, which user 3 wrote.
        assertTrue(shows(asks, "工伤怎么认定？"));
        assertFalse(shows(asks, "别人的问题"));
        ListView replies = (ListView) row.findViewById(R.id.lv_reply);
        click(row.findViewById(R.id.layout_show));
        // Expanding the row loads consultation 5's single reply.
        idleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);

        ((android.widget.EditText) row.findViewById(R.id.et_reply)).setText("谢谢，已申请");
        click(row.findViewById(R.id.tv_commit));
        idleUntil(() -> replies.getAdapter().getCount() == 2);
        // The new reply's `replyUserId` is 3, equal to consultation 5's `lowHelperId`.
        assertEquals("3", last("/tblAdvisory/addAdvisoryReply").get("replyUserId"));
        assertTrue(shows(row, "谢谢，已申请"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnConsultationsReplies() throws Exception {
        StringBuilder more = new StringBuilder();
        // Adds ids 7 to 18, twelve consultations by user 1, so user 1's list is 5, 7, 8, …, 18:
        // thirteen rows, enough to scroll.
        for (int i = 7; i < 19; i++)
            more.append(",{\"id\":" + i + ",\"name\":\"周律师\",\"advisoryContent\":\"问题" + i + "\",\"createDate\":1714960800000,\"createrUserid\":1,\"lowHelperId\":3}");
        // The extra entries are inserted right after consultation 6, inside the advisory array.
        TestServer.seed(SEED.replace("\"lowHelperId\":1}]", "\"lowHelperId\":1}" + more + "]"));
        ActivityLawMyAsk asks = open(ActivityLawMyAsk.class, null);
        View row = row(asks, 0);
        ListView replies = (ListView) row.findViewById(R.id.lv_reply);
        click(row.findViewById(R.id.layout_show));
        idleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        click(row.findViewById(R.id.layout_show));
        // scrolled down until the first row's view is bound to a later consultation
        for (int i = 1; i < 13 && asks.base_rv.getChildAdapterPosition(row) <= 0; i++) TestServer.scrollTo(asks.base_rv, i);
        // With consultation 6 excluded, position 0 is id 5 and position p > 0 is id p + 6. For
        // example, position 1 is id 7.
        int at = asks.base_rv.getChildAdapterPosition(row);
        assertTrue(at > 0);
        click(row.findViewById(R.id.layout_show));
        // None of the later consultations have replies, so the recycled row must show zero rather
        // than 5's one.
        idleUntil(() -> replies.getAdapter().getCount() == 0);
        assertEquals("" + (at + 6), last("/tblAdvisory/getAdvisoryReply").get("advisoryId"));
    }

    @Test
    public void aHelperSeesTheQuestionsSentToThem() throws Exception {
        // Logs in as a second user whose consultations are looked up by helper id.
        login("13800000002");
        ActivityLawMyAsk asks = open(ActivityLawMyAsk.class, null);
        row(asks, 0);
        assertTrue(shows(asks, "别人的问题"));
        assertFalse(shows(asks, "工伤怎么认定？"));
        // That user's list is requested with `lowHelperId` 1, the helper to whom consultation 6
        // was sent.
        assertEquals("1", last("/tblAdvisory/getAdvisoryByLowHelperId").get("lowHelperId"));
    }

    @Test
    public void noticesListTheirTypeAndATapOpensTheNotice() throws Exception {
        // Opening the list for type 13 shows the type-13 notice and leaves out the type-101 one.
        ActivityNoticeList notices = open(ActivityNoticeList.class, ActivityNoticeList.createBy(RuntimeEnvironment.getApplication(), 13));
        click(row(notices, 0));
        assertFalse(shows(notices, "疗休养通知"));
        Intent page = next(notices);
        assertEquals(ActivityWebComment.class.getName(), page.getComponent().getClassName());
        // The tapped notice opens the web comment screen with its id, 4.
        assertEquals(4, page.getIntExtra("Id", 0));
        Activity notice = open(ActivityWebComment.class, page);
        assertTrue(shows(notice, "维权服务指南"));
    }
}
