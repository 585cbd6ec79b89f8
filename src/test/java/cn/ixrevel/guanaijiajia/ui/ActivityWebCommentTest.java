/*
 * Drives ActivityWebComment under Robolectric against TestServer. open seeds two users, notice 1
 * with its likes and 21 comments, logs in the first user and builds the screen through page, which
 * later steps reuse to reopen it without reseeding. Each test clicks views, waits with idleUntil
 * for the asynchronous answer, and checks both the screen and the last request recorded for an
 * endpoint path. Server rows outlive a single screen within a test, so a reopened page sees likes
 * stored by an earlier one. counts joins the like and dislike labels so one wait can compare both,
 * as in "3 1".
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.scrollTo;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The notice page as the notice lists open it: content, like and dislike, comments, sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebCommentTest {

    /** Two users, notice 1 with 3 likes and a dislike of type 4 (infoTypes 38 and 39) and 21 comments on it (infoType 27). */
    Activity open(int type) throws Exception {
        // Twenty-one comments is one more than a page of 20, so the paging test gets a second page
        // holding a single row. Comment 1 gets the largest createDate and comment 21 the smallest,
        // which is the on-screen order the paging test expects.
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 21; i++)
            comments.append(i > 1 ? "," : "").append("{id:").append(i).append(",infoId:1,infoType:27,userName:'李娜',comment:'评论").append(i).append("号',createDate:").append(1714960800000L - i).append('}');
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',thirdDepmentName:'综合科',thirdDeptmentId:111},"
                + "{userId:2,phone:'13800000002',password:'123456',userName:'李娜'}],exercise:[{id:1,exerciseContent:'<p>通知正文</p>'}],"
                + "like:[{id:1,infoId:1,infoType:38,userId:3},{id:2,infoId:1,infoType:38,userId:4},{id:3,infoId:1,infoType:38,userId:5},{id:4,infoId:1,infoType:39,userId:3}],"
                + "comment:[" + comments + "]}");
        // Login follows the seed so that the account logged in is one of the seeded users; only
        // user 1 has a department set.
        TestServer.loginAs("13800000001", "123456");
        return page(type);
    }

    /**
     * Builds the screen for notice id 1 with the given type and "0" as the last argument, which
     * the sign-up test later finds sent as unionId. setup() runs the lifecycle through resume, so
     * the page's first requests start at once.
     */
    static Activity page(int type) {
        return Robolectric.buildActivity(ActivityWebComment.class,
                ActivityWebComment.create(RuntimeEnvironment.getApplication(), "通知", 1, type, "0")).setup().get();
    }

    /**
     * Reads both labels from the current screen on every call, so a wait loop sees updates as the
     * answers arrive.
     */
    static String counts(Activity page) {
        return TestServer.text(page, R.id.tv_zan) + " " + TestServer.text(page, R.id.tv_cai);
    }

    @Test
    public void noticeShowsItsCountsAndTakesOneLikeOrDislikeFromEachUser() throws Exception {
        Activity page = open(4);
        // "3 1" comes from the seed: three infoType 38 rows and one infoType 39 row for info 1,
        // none from a logged-in user. The notice request carries 38 under the key IntoType,
        // spelled as the code has it.
        TestServer.idleUntil(() -> "3 1".equals(counts(page)));
        assertEquals("38", TestServer.last("/exercise/getExerciseNotice").get("IntoType"));

        // The like raises the first count from 3 to 4 and is sent with infoType 38.
        click(page, R.id.tv_zan);
        TestServer.idleUntil(() -> "4 1".equals(counts(page)));
        assertEquals("38", TestServer.last("/tblAdvisory/addTblLike").get("infoType"));
        // The same user's dislike is refused on the screen with a toast, and neither count moves.
        click(page, R.id.tv_cai);
        assertEquals("你已经踩过拉", ShadowToast.getTextOfLatestToast());
        assertEquals("4 1", counts(page));

        // reopened: the stored like counts and blocks a second one
        Activity again = page(4);
        TestServer.idleUntil(() -> "4 1".equals(counts(again)));
        click(again, R.id.tv_zan);
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());

        // another user may still dislike it
        TestServer.loginAs("13800000002", "123456");
        // User 2 has no reaction stored, so the dislike goes through: 1 becomes 2, sent with
        // infoType 39.
        Activity other = page(4);
        TestServer.idleUntil(() -> "4 1".equals(counts(other)));
        click(other, R.id.tv_cai);
        TestServer.idleUntil(() -> "4 2".equals(counts(other)));
        assertEquals("39", TestServer.last("/tblAdvisory/addTblLike").get("infoType"));
        Activity seen = page(4);
        TestServer.idleUntil(() -> "4 2".equals(counts(seen)));
        // Only two reactions reach the server, user 1's like and user 2's dislike; each refused
        // click sent nothing.
        assertEquals(2, TestServer.requests().stream().filter(r -> r.get("_path").endsWith("/addTblLike")).count());
    }

    @Test
    public void aDownloadFromTheNoticeOpensInAViewer() throws Exception {
        Activity page = open(4);
        WebView web = page.findViewById(R.id.web_simple);
        // Calls the WebView's download listener directly, as a tapped file link would, with a PDF
        // mime type.
        shadowOf(web).getDownloadListener().onDownloadStart("https://files.example-union.cn/notice.pdf", "", "", "application/pdf", 1);
        // The page hands the file to another activity: the started intent carries the same URL as
        // its data.
        assertEquals("https://files.example-union.cn/notice.pdf", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void commentsArePagedAndASentCommentShows() throws Exception {
        Activity page = open(4);
        RecyclerView list = page.findViewById(R.id.base_rv);
        // below the header: the first page of 20
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21);
        // Position 1 is the first comment, right under the header.
        scrollTo(list, 1);
        assertTrue(shows(page, "评论1号"));
        assertEquals("27", TestServer.last("/comment/selectcomment").get("infoType"));
        // Scrolling to position 20, the last comment of page 1, asks for page 2; its one row makes
        // 22 items.
        scrollTo(list, 20);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("2", TestServer.last("/comment/selectcomment").get("pageNum"));
        scrollTo(list, 21);
        assertTrue(shows(page, "评论21号"));
        // Back to the top so the comment box and submit button are in view.
        scrollTo(list, 0);

        click(page, R.id.tv_submit);
        // An empty box is refused on the screen with a toast before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.et_comment)).setText("我来说两句");
        click(page, R.id.tv_submit);
        TestServer.idleUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the post the list reloads from page 1: header plus 20 again, with the new comment
        // first at position 1.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21);
        scrollTo(list, 1);
        assertTrue(shows(page, "我来说两句"));
        // Comments on a notice are sent with infoType 27; book comments in EbookTest use 4.
        assertEquals("27", TestServer.last("/comment/addcomment").get("infoType"));
    }

    @Test
    public void signUpTypesApplyOnceThroughTheDialog() throws Exception {
        // Type 16 turns the page into a sign-up page: the join button shows and the comment and
        // like bar is gone.
        Activity page = open(16);
        View join = page.findViewById(R.id.tv_join_activity);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_comment_zan).getVisibility());
        click(join);
        // The sign-up form is a DialogFragment found by its tag; its name field is filled from the
        // logged-in user.
        DialogFragment dialog = (DialogFragment) ((ActivityWebComment) page).getSupportFragmentManager().findFragmentByTag("apply_activity");
        View form = dialog.getView();
        assertEquals("张伟", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) form.findViewById(R.id.et_reason)).setText("想参加");
        click(form.findViewById(R.id.tv_submit));
        // A disabled join button marks the finished sign-up, so a user cannot apply twice.
        TestServer.idleUntil(() -> !join.isEnabled());

        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("想参加", TestServer.last("/union/addUserUnionExercise").get("applyDesc"));
        assertEquals("0", TestServer.last("/union/addUserUnionExercise").get("unionId"));
        // The dialog is dismissed once the sign-up succeeds.
        assertFalse(dialog.isAdded());
    }
}
