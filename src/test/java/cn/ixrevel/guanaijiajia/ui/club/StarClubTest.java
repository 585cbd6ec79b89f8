/*
 * Exercises the star club screens through TestServer. seed writes five users, seven clubs, their
 * notices and club 1's membership records. Each test logs in by phone, then follows started
 * intents or activities and checks the rendered text and the fields of the last request to each
 * endpoint. Helpers find ViewPager page fragments and list rows by shown text, confirm the latest
 * dialog, and tap a rating bar at a fraction of its width. The role of the logged-in user in club
 * 1 decides what the club page's button offers: a plain member sees the members and can quit,
 * while the officer manages applications.
 */
package cn.ixrevel.guanaijiajia.ui.club;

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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Star clubs: the club home and its full lists, a club's page by membership, and club management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StarClubTest {

    /** Seven clubs (levels 1-4 in turn) and notices (the last of club 2); club 1 has officer 李娜, member 赵敏, applicants 王强 and 陈静. */
    static void seed() {
        // Users 1 to 5 get phones ending in their own id and a shared password, so
        // loginAs("1380000000" + id, "123456") picks user id.
        StringBuilder s = new StringBuilder("{\"user\":[");
        String[] names = {"张伟", "李娜", "王强", "赵敏", "陈静"};
        for (int i = 1; i <= 5; i++)
            s.append(i > 1 ? "," : "").append("{\"userId\":").append(i).append(",\"phone\":\"1380000000").append(i)
                    .append("\",\"password\":\"123456\",\"userName\":\"").append(names[i - 1]).append("\"}");
        s.append("],\"union\":[");
        // Star levels cycle as (i - 1) % 4 + 1, so clubs 1 to 7 get levels 1, 2, 3, 4, 1, 2, 3;
        // every club names user 2 as officer and shows 8 users.
        for (int i = 1; i <= 7; i++)
            s.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"union_name\":\"俱乐部").append(i)
                    .append("\",\"union_starlevel\":").append((i - 1) % 4 + 1).append(",\"userCounts\":8,\"union_phone\":\"0571-1\",")
                    .append("\"union_desc\":\"摄影爱好者之家\",\"userId1\":\"2\",\"user_name1\":\"李娜\",\"user_position1\":\"会长\"}");
        s.append("],\"exercise\":[");
        // Notices 1 to 6 belong to club 1 and notice 7 to club 2, which lets the club page show
        // that it lists only its own club's notices.
        for (int i = 1; i <= 7; i++)
            s.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"exerciseTitle\":\"通知").append(i)
                    .append("\",\"exerciseType\":4,\"exerciseWeight\":1,\"createDate\":\"2024-05-0").append(i).append("\",\"isUnion\":1,\"unionId\":\"").append(i < 7 ? 1 : 2).append("\"}");
        // Record 1 is user 2, approved with role 1; record 3 is user 4, approved without a role;
        // records 2 and 4 are pending applications of users 3 and 5. The tests treat status "1" as
        // pending, "2" as approved and "3" as refused, matching the approveStatus values they
        // expect.
        s.append("],\"unionuser\":[")
                .append(member(1, 2, "李娜", "2", 1, 1)).append(",").append(member(2, 3, "王强", "1", 0, 0)).append(",")
                .append(member(3, 4, "赵敏", "2", 0, 1)).append(",").append(member(4, 5, "陈静", "1", 0, 0)).append("]}");
        TestServer.seed(s.toString());
    }

    /**
     * One membership record of club 1; id is the record's own id, which deleteUserUnion later
     * sends, not the user id.
     */
    static String member(int id, int user, String name, String status, int role, int isEmps) {
        return "{\"id\":\"" + id + "\",\"union_id\":\"1\",\"user_id\":\"" + user + "\",\"user_name\":\"" + name
                + "\",\"apply_desc\":\"喜欢摄影\",\"approve_status\":\"" + status + "\",\"user_role_union\":" + role + ",\"isEmps\":" + isEmps + "}";
    }

    /**
     * Confirms the newest AlertDialog, then runs the main looper so that whatever the click posts
     * has happened before the next assertion.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the rating bar at that share of its width (the middle of a star gives that star). */
    static void rate(RatingBar rb, float share) {
        // x is measured inside the padding, so share 0 is the left edge of the stars and share 1
        // the right edge.
        float x = rb.getPaddingLeft() + share * (rb.getWidth() - rb.getPaddingLeft() - rb.getPaddingRight());
        // A down and an up at the same point make one tap, placed at half the height so it lands
        // on the bar.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rb.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, rb.getHeight() / 2f, 0));
    }

    @Test
    public void homeShowsSixOfEachAndTheFullListsOpenAndFilterByRating() throws Exception {
        seed();
        TestServer.loginAs("13800000001", "123456");
        Activity home = Robolectric.buildActivity(ActivityStarClub.class).setup().get();
        // The home shows at most six of each list: notices and clubs 1 to 6 appear, and number 7
        // of either does not.
        idleUntil(() -> shows(home, "通知6") && shows(home, "俱乐部6"));
        assertFalse(shows(home, "通知7") || shows(home, "俱乐部7"));
        clickText(home, "俱乐部2");
        // Opening a club is checked through the started intent alone; these are the extras
        // clubPage passes by hand.
        Intent club = shadowOf(home).getNextStartedActivity();
        assertEquals("2", club.getStringExtra("unionId"));
        assertEquals("俱乐部2", club.getStringExtra("unionName"));

        click(home, R.id.layout_notice);
        Activity notices = next(home, ActivityStarMoreNotice.class);
        idleUntil(() -> shows(notices, "通知7"));
        // The full notice list asks for pages of 20, so all seven notices show, including club
        // 2's.
        assertEquals("20", last("/exercise/getUnionNoticeList").get("pageSize"));
        clickText(notices, "通知7");
        assertEquals(ActivityWebComment.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.layout_club);
        Activity clubs = next(home, ActivityStarMoreClub.class);
        idleUntil(() -> shows(clubs, "俱乐部7"));
        RatingBar rb = (RatingBar) clubs.findViewById(R.id.rb);
        // At 0.625 of the width the bar is expected to give level 3, leaving only clubs 3 and 7.
        rate(rb, 0.625f);
        assertTrue(shows(clubs, "俱乐部3") && shows(clubs, "俱乐部7"));
        assertFalse(shows(clubs, "俱乐部1") || shows(clubs, "俱乐部4"));
        // each rating filters all loaded clubs again
        rate(rb, 0.125f);
        // At 0.125 it gives level 1, so clubs 1 and 5 show and club 3 goes.
        assertTrue(shows(clubs, "俱乐部1") && shows(clubs, "俱乐部5"));
        assertFalse(shows(clubs, "俱乐部3"));
    }

    /** The club page as a user opens it from the club home. */
    static Activity clubPage(String phone) throws Exception {
        TestServer.loginAs(phone, "123456");
        // Builds the intro screen directly with the extras the home puts on its intent.
        Activity page = Robolectric.buildActivity(ActivityStarClubIntro.class,
                new Intent().putExtra("unionId", "1").putExtra("unionName", "俱乐部1")).setup().get();
        // Page 1 of the intro's ViewPager holds the notices, so they are looked for in that
        // fragment's own view.
        idleUntil(() -> shows(page, "摄影爱好者之家") && shows(page(page, 1).getView(), "通知6"));
        assertTrue(shows(page, "李娜") && shows(page, "会长") && shows(page, "0571-1") && shows(page, "8"));
        // Only club 1's notices are listed; notice 7 belongs to club 2.
        assertFalse(shows(page(page, 1).getView(), "通知7"));
        return page;
    }

    @Test
    public void aMemberQuitsAndIsOfferedToApplyWhichSendsTheReason() throws Exception {
        seed();
        // User 4 is approved without a role, so the button offers the member list.
        Activity page = clubPage("13800000004");
        TextView button = (TextView) page.findViewById(R.id.tv_click);
        assertEquals("查看成员", button.getText().toString());
        click(button);
        ActivityStarClubManager members = next(page, ActivityStarClubManager.class);
        // Waits until some name is listed before asserting the applicant's absence; otherwise an
        // empty, still-loading list would pass.
        idleUntil(() -> shows(members, "王强") || shows(members, "赵敏"));
        // Pending applicants are not shown among members.
        assertFalse(shows(members, "王强"));
        // Quitting needs confirmation; afterwards the screen finishes and deleteApprovedUser
        // carries the club id.
        click(members, R.id.tv_quit);
        ok();
        idleUntil(() -> members.isFinishing());
        assertEquals("1", last("/union/deleteApprovedUser").get("unionId"));
        // The club page's button changes to the apply label in place, without the page being
        // reopened.
        assertEquals("申请加入", button.getText().toString());

        click(button);
        // The apply dialog lives in page 0's child fragment manager under the tag "apply info",
        // not in the activity's manager.
        DialogFragment apply = (DialogFragment) page(page, 0).getChildFragmentManager().findFragmentByTag("apply info");
        ((TextView) apply.getDialog().findViewById(R.id.et_reason)).setText("想学拍照");
        click(apply.getDialog().findViewById(R.id.tv_submit));
        // A disabled button is taken as the sign that the application was sent.
        idleUntil(() -> !button.isEnabled());
        assertEquals("想学拍照", last("/union/addUserUnion").get("applyDesc"));
        assertEquals("1", last("/union/addUserUnion").get("unionId"));
    }

    @Test
    public void anOfficerAcceptsRefusesAndRemovesOnlyThroughTheOpenScreen() throws Exception {
        seed();
        // User 2 holds role 1 in club 1, so the button reads the manage label and the intent
        // carries isManager true.
        Activity page = clubPage("13800000002");
        assertEquals("管理协会", ((TextView) page.findViewById(R.id.tv_click)).getText().toString());
        click(page, R.id.tv_click);
        Intent manage = shadowOf(page).getNextStartedActivity();
        assertTrue(manage.getBooleanExtra("isManager", false));
        // a screen closed before must not answer the refusal any more
        ActivityController<ActivityStarClubManager> closed = Robolectric.buildActivity(ActivityStarClubManager.class, manage).setup();
        idleUntil(() -> shows(closed.get(), "王强"));
        closed.pause().stop().destroy();
        ActivityStarClubManager screen = Robolectric.buildActivity(ActivityStarClubManager.class, manage).setup().get();
        // Page 0 lists applications and page 1 approved members.
        View applications = page(screen, 0).getView(), members = page(screen, 1).getView();
        idleUntil(() -> shows(applications, "王强") && shows(applications, "陈静") && shows(members, "赵敏"));

        // Accepting asks for confirmation, then moves the applicant from the applications page to
        // the members page with approveStatus 2.
        click(row(applications, "王强").findViewById(R.id.iv_accept));
        ok();
        idleUntil(() -> !shows(applications, "王强") && shows(members, "王强"));
        assertEquals("2", last("/union/updateUserUnion").get("approveStatus"));

        click(row(applications, "陈静").findViewById(R.id.iv_refuse));
        // The refusal dialog is a child of page 0 tagged "refuse" and shows the applicant's
        // apply_desc.
        DialogFragment refuse = (DialogFragment) page(screen, 0).getChildFragmentManager().findFragmentByTag("refuse");
        assertTrue(shows(refuse.getDialog().getWindow().getDecorView(), "喜欢摄影"));
        ((TextView) refuse.getDialog().findViewById(R.id.et_refuse_content)).setText("名额已满");
        click(refuse.getDialog().findViewById(R.id.tv_submit));
        idleUntil(() -> !shows(applications, "陈静"));
        assertEquals("3", last("/union/updateUserUnion").get("approveStatus"));
        assertEquals("名额已满", last("/union/updateUserUnion").get("approveContent"));
        // Exactly two updates are expected, one acceptance and one refusal; a third would have
        // come from the destroyed screen.
        assertEquals(2, TestServer.requests().stream().filter(r -> r.get("_path").endsWith("/union/updateUserUnion")).count());

        click(row(members, "赵敏").findViewById(R.id.iv_delete));
        ok();
        idleUntil(() -> !shows(members, "赵敏"));
        // The removal sends membership record id 3, not user id 4.
        assertEquals("3", last("/union/deleteUserUnion").get("id"));
    }

    /** The fragment of a page of the screen's ViewPager. */
    static Fragment page(Activity activity, int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", so this
        // finds page i only after the pager has created it, and only for an adapter that keeps
        // that naming.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    /** The list row that shows the name. */
    static View row(View list, String name) {
        // Climbs from the view showing the name to the nearest ancestor that contains an
        // R.id.iv_head view, which is taken as the row's root.
        View v = TestServer.find(list, name);
        while (v.findViewById(R.id.iv_head) == null) v = (View) v.getParent();
        return v;
    }
}
