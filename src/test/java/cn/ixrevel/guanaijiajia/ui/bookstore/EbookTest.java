/*
 * Tests the e-book store screens against TestServer. seed writes one JSON store with books, one
 * user's shelf, reactions to book 1, two users, comments and chapters, where the counts passed in
 * shape each case. Robolectric records started intents without launching them, so tests capture
 * each intent with next and build the target screen from it with open. bookIntent builds the
 * serializable book extra that the book page and its links expect. Server rows persist across
 * screens, so a reopened page or another user's view reads what an earlier step stored.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The e-book store: home, all books, the shelf, a book's page, its catalogue and reading.
 */
@RunWith(RobolectricTestRunner.class)
public class EbookTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
    }

    /** n books (ids 1..n), the first `hot` of them hot and the first `shelved` on the shelf; comments, chapters, 5 likes and 2 dislikes of book 1. */
    static void seed(int n, int hot, int shelved, int comments, int chapters) {
        // Written with single quotes and turned into double quotes when seeded, so the result is
        // valid JSON.
        StringBuilder s = new StringBuilder("{'ebook':[");
        for (int i = 1; i <= n; i++)
            s.append(i > 1 ? "," : "").append("{'id':'" + i + "','ebookTitle':'书" + i + "','ebookAuthor':'作者" + i + "','ebookContent':'简介" + i
                    + "','ebookHot':'" + (i <= hot ? 1 : 0) + "','viewListId':0}");
        s.append("],'ebookfav':[");
        // Shelf rows all belong to user 1, for books 1 to shelved.
        for (int i = 1; i <= shelved; i++) s.append(i > 1 ? "," : "").append("{'id':" + i + ",'userId':1,'ebookId':'" + i + "'}");
        s.append("],'like':[");
        // Seven reactions to book 1: ids 1 to 5 have infoType 6, ids 6 and 7 infoType 7, giving
        // the "5 2" the like test reads. They come from users 11 to 17, so neither logged-in user
        // has reacted yet.
        for (int i = 1; i <= 7; i++) s.append(i > 1 ? "," : "").append("{'id':" + i + ",'infoId':1,'infoType':" + (i <= 5 ? 6 : 7) + ",'userId':" + (10 + i) + "}");
        s.append("],'user':[{'userId':1,'phone':'13800000001','password':'123456'},{'userId':2,'phone':'13800000002','password':'123456'}],'comment':[");
        // Comments are written from the highest id down, so comment n comes first in the table and
        // shows on the first page.
        for (int i = comments; i >= 1; i--)
            s.append(i < comments ? "," : "").append("{'id':" + i + ",'infoId':1,'infoType':4,'userId':2,'userName':'李娜','comment':'评论" + i + "号','createDate':1714960800000}");
        s.append("],'chapter':[");
        // List id and index both equal i, so chapter i holds the content ending in i.
        for (int i = 1; i <= chapters; i++)
            s.append(i > 1 ? "," : "").append("{'ebook_id':'1','ebook_list_id':" + i + ",'ebook_list_index':" + i + ",'ebook_list_title':'第" + i + "章','ebook_list_content':'正文" + i + "'}");
        TestServer.seed(s.append("]}").toString().replace('\'', '"'));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) {
        // Each call takes the next recorded intent, so a second call after one start returns null.
        return shadowOf(from).getNextStartedActivity();
    }

    static Intent bookIntent(String id) {
        // Only the id and title are set; the page is expected to load the rest from the server.
        cn.ixrevel.guanaijiajia.bean.ESchoolBook book = new cn.ixrevel.guanaijiajia.bean.ESchoolBook(id);
        book.ebookTitle = "书" + id;
        return new Intent().putExtra("eSchoolBook", book);
    }

    @Test
    public void homeShowsSixHotBooksRefreshesAndLinksOn() throws Exception {
        // Seven hot books against a home grid of six: the grid shows six even when more are hot.
        seed(8, 7, 0, 0, 0);
        ActivityESchool home = open(ActivityESchool.class, null);
        GridView grid = (GridView) home.findViewById(R.id.sgv_ebook);
        idleUntil(() -> grid.getCount() == 6);
        assertEquals("1", last("/ebook/getEbookList").get("hot"));
        assertTrue(shows(home, "书6"));

        // only three books hot on the stand-in now: the refresh shows those
        seed(8, 3, 0, 0, 0);
        // After reseeding only three books are hot, so the refresh shrinks the grid to three and
        // book 6 goes.
        click(home, R.id.iv_ebook_refresh);
        idleUntil(() -> grid.getCount() == 3);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(home, "书6"));
        click(home, R.id.tv_ebook_more);
        assertEquals(ActivityMoreEbook.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.tv_my_ebook);
        assertEquals(ActivityMyEbook.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void allBooksLoadPageByPageAndATapOpensTheBook() throws Exception {
        seed(25, 0, 0, 0, 0);
        ActivityMoreEbook more = open(ActivityMoreEbook.class, null);
        // The first page holds 20 of the 25 books.
        idleUntil(() -> more.gv.getCount() == 20);
        // Selecting the last loaded cell asks for page 2, which adds the remaining 5.
        more.gv.setSelection(19);
        idleUntil(() -> more.gv.getCount() == 25);
        assertEquals("2", last("/ebook/getEbookList").get("pageNum"));

        // Position 22 is the 23rd book, and ids start at 1, so the book page opens for id "23".
        more.gv.performItemClick(null, 22, 0);
        assertEquals("23", ((cn.ixrevel.guanaijiajia.bean.ESchoolBook) next(more).getSerializableExtra("eSchoolBook")).id);
    }

    @Test
    public void shelfLongPressDeletesTheBook() throws Exception {
        // Three books, the first two shelved by user 1.
        seed(3, 0, 2, 0, 0);
        ActivityMyEbook shelf = open(ActivityMyEbook.class, null);
        idleUntil(() -> shelf.gv.getCount() == 2);
        AdapterView.OnItemLongClickListener longPress = shelf.gv.getOnItemLongClickListener();
        longPress.onItemLongClick(shelf.gv, null, 0, 0);
        // The first choice in the long-press dialog deletes the book, here book 1, leaving book 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> shelf.gv.getCount() == 1);
        assertEquals("1", last("/ebook/deleteFavious").get("ebookId"));
        assertTrue(shows(shelf, "书2"));
        assertFalse(shows(shelf, "书1"));

        // another user's shelf is their own
        TestServer.loginAs("13800000002", "123456");
        ActivityEbookIntro intro = open(ActivityEbookIntro.class, bookIntent("2"));
        idleUntil(() -> shows(intro, "作者2"));
        // User 2 has no shelf rows, so book 2 can still be shelved by them.
        assertTrue(intro.findViewById(R.id.tv_put_mybook).isEnabled());
    }

    @Test
    public void bookPageShowsTheBookShelvesItAndPagesAndTakesComments() throws Exception {
        seed(2, 0, 0, 12, 0);
        ActivityEbookIntro intro = open(ActivityEbookIntro.class, bookIntent("1"));
        ListView comments = (ListView) intro.findViewById(R.id.lv_comment);
        // 12 comments on book 1, of which the first page shows 10, starting with the highest id.
        idleUntil(() -> shows(intro, "作者1") && comments.getCount() == 10);
        assertTrue(shows(intro, "简介1") && shows(intro, "评论12号"));

        click(intro, R.id.tv_put_mybook);
        idleUntil(() -> shows(intro, "已加入书架"));
        // The button is disabled and its text changes once the book is on the shelf, and the shelf
        // screen then lists it.
        assertFalse(intro.findViewById(R.id.tv_put_mybook).isEnabled());
        assertEquals("1", last("/ebookfavious/addEbookFavious").get("ebookId"));
        ActivityMyEbook shelf = open(ActivityMyEbook.class, null);
        idleUntil(() -> shows(shelf, "书1"));

        // Scrolling the page to its bottom asks for comment page 2, bringing the list to 12.
        intro.sv.scrollTo(0, 100000);
        idleUntil(() -> comments.getCount() == 12);
        assertEquals("2", last("/comment/selectcomment").get("pageNum"));

        TestServer.type(intro, R.id.et_comment, "写得真好");
        click(intro, R.id.tv_submit);
        // After posting, the comments reload from page 1, 10 rows with the new one among them.
        idleUntil(() -> comments.getCount() == 10 && shows(intro, "写得真好"));
        assertEquals("4", last("/comment/addcomment").get("infoType"));
    }

    @Test
    public void aBookTakesOneLikeOrDislikeFromEachUser() throws Exception {
        seed(2, 0, 0, 0, 0);
        ActivityEbookIntro intro = open(ActivityEbookIntro.class, bookIntent("1"));
        idleUntil(() -> shows(intro, "作者1"));
        // Five likes and two dislikes from the seeded reactions.
        assertEquals("5 2", text(intro, R.id.tv_zan) + " " + text(intro, R.id.tv_cai));
        click(intro, R.id.tv_zan);
        idleUntil(() -> "6".equals(text(intro, R.id.tv_zan)));
        assertEquals("6", last("/tblAdvisory/addTblLike").get("infoType"));
        // A second like and then a dislike from the same user are both refused; only the dislike's
        // toast is the latest.
        click(intro, R.id.tv_zan);
        click(intro, R.id.tv_cai);
        assertEquals("你已经踩过拉", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(intro, R.id.tv_cai));

        // reopened, the page shows the stored like and refuses another
        ActivityEbookIntro again = open(ActivityEbookIntro.class, bookIntent("1"));
        idleUntil(() -> "6".equals(text(again, R.id.tv_zan)));
        click(again, R.id.tv_zan);
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        // Exactly one reaction reached the server: every refusal stayed on the screen.
        assertEquals(1, TestServer.requests().stream().filter(r -> r.get("_path").endsWith("/addTblLike")).count());

        // another user may still dislike it
        TestServer.loginAs("13800000002", "123456");
        ActivityEbookIntro other = open(ActivityEbookIntro.class, bookIntent("1"));
        idleUntil(() -> "6".equals(text(other, R.id.tv_zan)));
        click(other, R.id.tv_cai);
        // User 2's dislike takes the count from 2 to 3, and a fresh screen reads both stored
        // counts back.
        idleUntil(() -> "3".equals(text(other, R.id.tv_cai)));
        ActivityEbookIntro seen = open(ActivityEbookIntro.class, bookIntent("1"));
        idleUntil(() -> "6 3".equals(text(seen, R.id.tv_zan) + " " + text(seen, R.id.tv_cai)));
    }

    @Test
    public void aCommentStopsAt140Characters() throws Exception {
        seed(1, 0, 0, 0, 0);
        ActivityEbookIntro intro = open(ActivityEbookIntro.class, bookIntent("1"));
        StringBuilder text = new StringBuilder();
        // 150 letters cycling through a to z; the box stops at 140, its counter reads "140/140",
        // and the sent comment is the first 140 letters.
        for (int i = 0; i < 150; i++) text.append((char) ('a' + i % 26));
        TestServer.type(intro, R.id.et_comment, text.toString());
        assertTrue(shows(intro, "140/140"));
        click(intro, R.id.tv_submit);
        idleUntil(() -> last("/comment/addcomment") != null);
        assertEquals(text.substring(0, 140), last("/comment/addcomment").get("comment"));
    }

    @Test
    public void everyChapterIsListedReadingStepsAndContinueResumes() throws Exception {
        seed(1, 0, 0, 0, 25);
        ActivityEbookIntro intro = open(ActivityEbookIntro.class, bookIntent("1"));
        click(intro, R.id.tv_go_catalog);
        ActivityEbookCatalog catalog = open(ActivityEbookCatalog.class, next(intro));
        // All 25 chapters show in the catalogue at once, with no paging.
        idleUntil(() -> catalog.gv.getCount() == 25);

        // Position 23 is chapter 24.
        catalog.gv.performItemClick(null, 23, 0);
        ActivityEbookRead read = open(ActivityEbookRead.class, next(catalog));
        idleUntil(() -> shows(read, "正文24"));
        click(read, R.id.tv_next);
        idleUntil(() -> shows(read, "正文25"));
        // next on the last chapter stays on it, and continue reading opens it
        click(read, R.id.tv_next);
        idleUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        click(read, R.id.toolbar_left);
        // Read on the book page resumes at the chapter last shown, 25 here.
        click(intro, R.id.tv_read);
        ActivityEbookRead again = open(ActivityEbookRead.class, next(intro));
        idleUntil(() -> shows(again, "正文25"));
        click(again, R.id.tv_pre);
        idleUntil(() -> shows(again, "正文24"));
        click(again, R.id.tv_pre);
        idleUntil(() -> shows(again, "正文23"));
        click(again, R.id.toolbar_left);

        // After stepping back to 23, read resumes at chapter 23, passed as ebookListId.
        click(intro, R.id.tv_read);
        Intent resume = next(intro);
        assertEquals(ActivityEbookRead.class.getName(), resume.getComponent().getClassName());
        assertEquals(23, resume.getIntExtra("ebookListId", 0));
        // The click started one activity only.
        assertNull(next(intro));
    }

    @Test
    public void aStepWhoseChapterDoesNotComeStaysOnTheChapterShown() throws Exception {
        // the stand-in lacks chapter 2
        StringBuilder s = new StringBuilder("{\"chapter\":[");
        // Chapters 1, 3 and 4, with no chapter 2; reading starts at chapter 4.
        for (int i : new int[]{1, 3, 4})
            s.append(i > 1 ? "," : "").append("{\"ebook_id\":\"1\",\"ebook_list_id\":" + i + ",\"ebook_list_title\":\"第" + i + "章\",\"ebook_list_content\":\"正文" + i + "\"}");
        String chapters = s.append("]}").toString();
        TestServer.seed(chapters);
        ActivityEbookRead read = open(ActivityEbookRead.class, new Intent().putExtra("ebookId", "1").putExtra("ebookListId", 4));
        idleUntil(() -> shows(read, "正文4"));

        // no answer: pre stays on 4, so the next pre reads 3
        StandInServer.stop();
        click(read, R.id.tv_pre);
        java.lang.reflect.Field chapter = ActivityEbookRead.class.getDeclaredField("ebookListId");
        chapter.setAccessible(true);
        idleUntil(() -> chapter.getInt(read) == 4);
        // The same chapters are seeded again before the next click, and pre then reads chapter 3.
        TestServer.seed(chapters);
        click(read, R.id.tv_pre);
        idleUntil(() -> shows(read, "正文3"));

        // an empty answer to pre stays on 3, so next reads 4
        click(read, R.id.tv_pre);
        idleUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        click(read, R.id.tv_next);
        idleUntil(() -> shows(read, "正文4"));
    }
}
