/*
 * Tests the friend circle against TestServer. setUp seeds users, a two-way friendship, three
 * posts, a like and a comment, logs in as user 1 and opens the circle through the discover module
 * key. Each test then finds feed rows by their text and checks counts, toasts and the fields of
 * the last request to an Http endpoint. row, text and likers read one RecyclerView row, feed
 * scrolls a tab's list to collect post texts, and memberCircle follows a post's photo to its
 * author's circle. Several tests reopen the circle or log in as another user to check what the
 * server kept.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.circle.FragmentCircle;
import cn.ixrevel.guanaijiajia.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The friend circle: the feed, likes, comments, sharing, deleting, pictures and a member's circle.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCircleTest {
    /**
     * The user's friend 李娜's photo post (liked by 王强, one comment), the user's own text post and
     * a post of 王强, who is no friend.
     */
    static final String SEED = ("{'user':[{'userId':1,'phone':'13800000001','password':'123456','userName':'张伟','photo':'me.png'},"
            + "{'userId':2,'phone':'13800000002','password':'123456','userName':'李娜','photo':'lina.png'}],"
            + "'friend':[{'id':1,'userId':1,'friendId':2,'friendStatus':1},{'id':2,'userId':2,'friendId':1,'friendStatus':1}],"
            + "'circle':[{'id':3,'userId':3,'userName':'王强','mediaType':10,'mediaContent':'骑行三十公里','mediaUrl':'','createDate':'1714980000000'},"
            + "{'id':2,'userId':2,'userName':'李娜','userPhoto':'lina.png','deptName':'综合科','mediaType':11,"
            + "'mediaContent':'周末登山','mediaUrl':'a.png;b.png','mediacover':'','createDate':'1714960800000'},"
            + "{'id':1,'userId':1,'userName':'张伟','userPhoto':'me.png','mediaType':10,'mediaContent':'一万步',"
            + "'mediaUrl':'','mediacover':'','createDate':'1714874400000'}],"
            + "'like':[{'id':1,'infoId':2,'infoType':18,'userId':3,'photo':'wq.png'}],"
            + "'comment':[{'id':1,'infoId':2,'infoType':12,'userId':1,'userName':'张伟','comment':'拍得真好','createDate':1714964400000}]}").replace('\'', '"');

    /**
     * The circle opened in setUp for user 1; tests that open further screens leave it running.
     */
    Activity circle;

    /** The circle as the discover tab's module "module_pyq" opens it. */
    static Activity openCircle() throws Exception {
        // Any activity can start the circle: Util.starActivity resolves the module key, and next
        // picks up the ActivityCircle it started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Util.starActivity("module_pyq", home);
        Activity circle = TestServer.next(home, ActivityCircle.class);
        // The friend's post shows in both tabs for user 1, so its text marks the feed as loaded.
        idleUntil(() -> shows(circle, "周末登山"));
        return circle;
    }

    @Before
    public void setUp() throws Exception {
        // The seed must come before login so that the user record exists.
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        circle = openCircle();
    }

    /** The feed row that shows the text (the first tab's, where both tabs show it). */
    static View row(Activity activity, String text) {
        // Idles first so that adapter changes posted by earlier clicks are bound before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        View v = TestServer.find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static String text(View row, int id) {
        View v = row.findViewById(id);
        // A hidden view reads as "", so a hidden count cannot pass as a stale number.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    static int likers(View row) {
        RecyclerView rv = (RecyclerView) row.findViewById(R.id.rv_circle_zan);
        // A hidden likers list counts as zero likers.
        return rv.getVisibility() == View.VISIBLE ? rv.getAdapter().getItemCount() : 0;
    }

    @Test
    public void aLikeIsSentOnceAndAddsToTheCountAndLikers() throws Exception {
        // the tabs 金融圈 and 好友圈 load types 1 and 0
        assertTrue(shows(circle, "金融圈") && shows(circle, "好友圈"));
        // One CircleGetInfo request per tab; sorting makes the check independent of which tab
        // loads first.
        assertEquals("[0, 1]", TestServer.requests().stream().filter(r -> r.get("_path").endsWith(Http.CircleGetInfo))
                .map(r -> r.get("type")).sorted().collect(java.util.stream.Collectors.toList()).toString());
        // The seeded like of user 3 gives the starting count of 1.
        assertEquals("1", text(row(circle, "周末登山"), R.id.tv_circle_praise_count));
        click(row(circle, "周末登山").findViewById(R.id.layout_circle_praise));
        idleUntil(() -> "2".equals(text(row(circle, "周末登山"), R.id.tv_circle_praise_count)));
        assertEquals(2, likers(row(circle, "周末登山")));
        // The like request uses infoType 18 and names the post's author, user 2, as
        // infoOwnerUserId.
        Map<String, String> like = last(Http.Praise);
        assertEquals("2", like.get("infoId"));
        assertEquals("18", like.get("infoType"));
        assertEquals("2", like.get("infoOwnerUserId"));

        // liked now: a second tap only tells so
        int sent = TestServer.requests().size();
        click(row(circle, "周末登山").findViewById(R.id.layout_circle_praise));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        // No request at all is sent; the refusal is decided on the device from the like state.
        assertEquals(sent, TestServer.requests().size());
        assertEquals("2", text(row(circle, "周末登山"), R.id.tv_circle_praise_count));

        // reopened, the stored like shows and blocks another; a second user may still like
        Activity again = openCircle();
        // The count now comes from a fresh load, so the first like was stored.
        assertEquals("2", text(row(again, "周末登山"), R.id.tv_circle_praise_count));
        click(row(again, "周末登山").findViewById(R.id.layout_circle_praise));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        // User 2, the author, has not liked the post yet, so a third like is accepted, and a
        // freshly opened circle then lists three likers.
        TestServer.loginAs("13800000002", "123456");
        Activity other = openCircle();
        click(row(other, "周末登山").findViewById(R.id.layout_circle_praise));
        idleUntil(() -> "3".equals(text(row(other, "周末登山"), R.id.tv_circle_praise_count)));
        assertEquals(3, likers(row(openCircle(), "周末登山")));
    }

    /** The texts of the posts in the tab that loads the type, scrolled through. */
    static List<String> feed(Activity circle, int type) {
        // Tabs are told apart by FragmentCircle.type, 0 for friends and 1 for every post, as the
        // request check above shows.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) circle).getSupportFragmentManager().getFragments())
            if (f instanceof FragmentCircle && ((FragmentCircle) f).type == type) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.base_rv);
                List<String> posts = new ArrayList<>();
                for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                    // View holders exist only for laid-out rows, so each position is scrolled into
                    // view before findViewHolderForAdapterPosition.
                    TestServer.scrollTo(rv, i);
                    TextView post = (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_circle_content);
                    // Rows without a content text are skipped, so the returned list can be shorter
                    // than the item count.
                    if (post != null) posts.add(post.getText().toString());
                }
                return posts;
            }
        // No attached FragmentCircle has that type.
        throw new AssertionError("no tab of type " + type);
    }

    @Test
    public void theFriendsTabShowsTheUsersAndTheFriendsPostsAndTheFirstTabEveryPost() throws Exception {
        // Waits until the friends tab holds both of its posts; user 3 is no friend, so that user's
        // post is left out there.
        idleUntil(() -> feed(circle, 0).size() == 2);
        assertEquals("[周末登山, 一万步]", feed(circle, 0).toString());
        // Both tabs list the posts by descending createDate.
        assertEquals("[骑行三十公里, 周末登山, 一万步]", feed(circle, 1).toString());
    }

    @Test
    public void aCommentIsSentFromTheCommentScreenAndCountedOnTheFeed() throws Exception {
        click(row(circle, "周末登山").findViewById(R.id.layout_circle_comment));
        // The comment screen is started for a result; it is built here from that intent, and its
        // result is handed back by hand below.
        ShadowActivity.IntentForResult asked = shadowOf(circle).getNextStartedActivityForResult();
        Activity comment = Robolectric.buildActivity(ActivityCircleComment.class, asked.intent).setup().get();
        idleUntil(() -> shows(comment, "拍得真好"));
        assertTrue(shows(comment, "周末登山"));
        // Comments load with infoType 12, the type used for posts, starting at page 1.
        assertEquals("12", last(Http.getMsgComment).get("infoType"));
        assertEquals("1", last(Http.getMsgComment).get("pageNum"));

        click(comment, R.id.btn_send);
        // An empty comment only shows a toast.
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        click(comment, R.id.btn_face);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.ll_facechoose).getVisibility());
        GridView emoji = (GridView) ((android.view.ViewGroup) comment.findViewById(R.id.vp_contains)).getChildAt(0);
        // Position 0 of the first emoji page inserts that emoji into the text field.
        emoji.performItemClick(null, 0, 0);
        // The typed text is appended after whatever the emoji put there.
        TestServer.type(comment, R.id.et_sendmessage, ((TextView) comment.findViewById(R.id.et_sendmessage)).getText() + "好看");
        click(comment, R.id.btn_send);
        idleUntil(comment::isFinishing);
        Map<String, String> sent = last(Http.saveMsgComment);
        // The sent comment is the emoji followed by the typed text, filed under post 2 with
        // infoType 12.
        assertEquals("\uD83D\uDE00好看", sent.get("comment"));
        assertEquals("2", sent.get("infoId"));
        assertEquals("12", sent.get("infoType"));

        // Robolectric does not pass results between activities built separately, so the comment
        // screen's result is delivered to the circle here; the count then goes from 1 to 2.
        shadowOf(circle).receiveResult(asked.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        idleUntil(() -> "2".equals(text(row(circle, "周末登山"), R.id.tv_circle_comment_count)));
        // A freshly opened circle also shows 2, so the comment was stored.
        assertEquals("2", text(row(openCircle(), "周末登山"), R.id.tv_circle_comment_count));
    }

    @Test
    public void aShareOnTheBoardReachesTheServer() throws Exception {
        click(row(circle, "周末登山").findViewById(R.id.layout_circle_share));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the share board's list; the share request records shareType 6 for it.
        board.getListView().performItemClick(null, 3, 3);// QQ
        idleUntil(() -> last(Http.share) != null);
        Map<String, String> share = last(Http.share);
        assertEquals("6", share.get("shareType"));
        assertEquals("12", share.get("infoType"));
        assertEquals("2", share.get("infoId"));
        // infoShareUserId is the sharer, user 1, and infoOwnerUserId is the author, user 2.
        assertEquals("1", share.get("infoShareUserId"));
        assertEquals("2", share.get("infoOwnerUserId"));
    }

    @Test
    public void onlyOwnPostsAreDeletedAndOnlyAfterConfirmation() throws Exception {
        // The delete control is hidden on a friend's post and shown on the user's own post.
        assertEquals(View.GONE, row(circle, "周末登山").findViewById(R.id.tv_circle_delete).getVisibility());
        click(row(circle, "一万步").findViewById(R.id.tv_circle_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling sends no delete request.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(last(Http.deleteMessage));

        click(row(circle, "一万步").findViewById(R.id.tv_circle_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends deleteMessage with post id 1 and removes that row, while the friend's
        // post stays.
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", last(Http.deleteMessage).get("id"));
        assertNotNull(row(circle, "周末登山"));
        assertFalse(TestServer.shows(((RecyclerView) row(circle, "周末登山").getParent()), "一万步"));
    }

    @Test
    public void aPictureOpensFullScreen() throws Exception {
        GridView pics = (GridView) row(circle, "周末登山").findViewById(R.id.gv_circle_pics);
        // mediaUrl "a.png;b.png" yields two pictures in the grid.
        assertEquals(2, pics.getAdapter().getCount());
        // Tapping the second picture adds the "ViewPagerFragment" to the circle's fragment
        // manager.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((FragmentActivity) circle).getSupportFragmentManager().findFragmentByTag("ViewPagerFragment"));
    }

    /** 李娜's circle, opened from her post's photo. */
    Activity memberCircle() throws Exception {
        // The author's photo on a post opens IndexNumberInfoActivity for that author.
        click(row(circle, "周末登山").findViewById(R.id.iv_circle_head));
        Activity member = TestServer.next(circle, IndexNumberInfoActivity.class);
        idleUntil(() -> shows(member, "周末登山"));
        return member;
    }

    @Test
    public void aMembersCircleShowsTheirPostsUnderTheirCardAndRefreshesTheLikedRow() throws Exception {
        Activity member = memberCircle();
        // The member's posts load through getMediaByUserId with the author's id, 2.
        assertEquals("2", last(Http.getMediaByUserId).get("userId"));
        // The card above the posts shows the author's department, and user 1's own post is absent.
        assertTrue(shows(member, "综合科"));
        assertFalse(shows(member, "一万步"));
        click(row(member, "周末登山").findViewById(R.id.iv_circle_head));
        // Tapping the photo inside the member's own circle starts nothing.
        assertNull(shadowOf(member).getNextStartedActivity());

        // the card is row 0 of the list, the post row 1
        click(row(member, "周末登山").findViewById(R.id.layout_circle_praise));
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // User 1's like raises the count from 1 to 2.
        assertEquals("2", text(row(member, "周末登山"), R.id.tv_circle_praise_count));
        assertEquals(2, likers(row(member, "周末登山")));

        // the member's circle asks for the member's like, so the viewer may like again: nothing new is stored
        Activity again = memberCircle();
        // Clears the earlier toast so that the wait below needs a new one.
        ShadowToast.reset();
        click(row(again, "周末登山").findViewById(R.id.layout_circle_praise));
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity reopened = memberCircle();
        // After another accepted tap the count is still 2, not 3.
        assertEquals("2", text(row(reopened, "周末登山"), R.id.tv_circle_praise_count));
        assertEquals(2, likers(row(reopened, "周末登山")));
    }
}
