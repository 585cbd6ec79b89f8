/*
 * Exercises member welfare against a seeded server: the welfare page with its banner, points,
 * goods and categories; the points history; a category list; and exchanging goods through the
 * detail screen's confirm dialog. `SEED` gives user 1 500 points and goods 9 priced at 150 points,
 * with 8 in stock and at most 3 per person. The exchange tests trace how count, points and stock
 * change on the server and on screen. `confirm` returns the dialog fragment's view, whose plus,
 * minus, address and submit views the tests drive.
 */
package cn.ixrevel.guanaijiajia.ui.member;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.row;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Member welfare: the welfare page with its banner, points, goods and categories; the points
 * history; a category's goods; exchanging goods for points.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * Home entries of type 2, 0 and 1 become the banner, the category and the goods rows. The
     * single quotes become double quotes to make JSON.
     */
    static final String SEED = ("{'user':[{'userId':1,'userName':'张伟','thirdDepmentName':'综合科','score':500}],"
            + "'welfarehome':[{'type':2,'id':9,'w_name':'台灯','w_img1':'http://img.example-union.cn/files/welfare-banner.png','w_img2':''},"
            + "{'type':0,'id':4,'w_name':'文具','w_title':'办公好物','w_img2':''},"
            + "{'type':1,'id':9,'w_name':'台灯','w_score':150,'w_count':8,'w_img2':''}],"
            + "'welfare':[{'id':9,'welfare_name':'台灯','welfare_type':4,'welfare_desc':'<p>护眼台灯</p>','welfare_count':8,'welfare_pcount':3,"
            + "'welfare_score':150,'welfare_endtime':'2030-12-31','welfare_bigimg':'http://img.example-union.cn/files/lamp1.png;http://img.example-union.cn/files/lamp2.png','welfare_smallimg':''}],"
            + "'exchange':[{'id':1,'user_id':1,'welfare_id':2,'welfare_name':'雨伞','welfare_count':1,'welfare_score':100,'create_date':'2024-04-10 10:00:00'}]}")
            .replace('\'', '"');

    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        TestServer.seed(SEED);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits until the seeded 500 points are shown, so callers start from a fully loaded page.
     */
    static ActivityMemberWelfare welfarePage() throws Exception {
        ActivityMemberWelfare welfare = open(ActivityMemberWelfare.class, null);
        idleUntil(() -> "500".equals(welfare.tv_score.getText().toString()));
        return welfare;
    }

    @Test
    public void welfarePageShowsBannerPointsGoodsHistoryAndACategory() throws Exception {
        ActivityMemberWelfare welfare = welfarePage();
        row(welfare, 2);
        // The goods row joins its score and stock as "积分150  库存8", and the category row shows its
        // title.
        assertTrue(shows(welfare, "积分150  库存8") && shows(welfare, "办公好物"));
        // the banner shows its picture, fetched from the picture's address
        idleUntil(() -> TestServer.requests().stream().anyMatch(r -> r.get("_path").endsWith("/files/welfare-banner.png")));

        click(welfare.tv_score_history);
        ActivityScoreHistory history = open(ActivityScoreHistory.class, next(welfare));
        row(history, 0);
        assertTrue(shows(history, "雨伞 X 1"));
        // The history is requested with `id` 1, the logged-in user's id.
        assertEquals("1", last("/empwelfare/useEmpwelfare").get("id"));

        click(row(welfare, 1));
        ActivityWelfareList category = open(ActivityWelfareList.class, next(welfare));
        row(category, 0);
        // The category list is requested with `typeId` 4, the id of the category entry.
        assertEquals("4", last("/empwelfare/getWelfareByType").get("typeId"));
        assertTrue(shows(category, "台灯") && shows(category, "积分150  库存8"));
    }

    @Test
    public void anExchangeSendsCountAndAddressAndThePointsDrop() throws Exception {
        ActivityMemberWelfare welfare = welfarePage();
        click(row(welfare, 2));
        ActivityWelfareDetail detail = open(ActivityWelfareDetail.class, next(welfare));
        idleUntil(() -> shows(detail, "剩余8件"));
        assertTrue(shows(detail, "截止日期：2030-12-31"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.tv_good_intro)).getLastLoadDataWithBaseURL().data.contains("护眼台灯"));
        // The first address in the semicolon-separated big-picture field is fetched.
        idleUntil(() -> TestServer.requests().stream().anyMatch(r -> r.get("_path").endsWith("/files/lamp1.png")));

        View dialog = confirm(detail);
        // One plus raises the count from 1 to 2.
        click(dialog.findViewById(R.id.tv_plus));
        ((TextView) dialog.findViewById(R.id.et_address)).setText("综合楼302");
        click(dialog.findViewById(R.id.tv_submit));
        // Worked values: 2 × 150 = 300 points are sent, leaving 500 − 300 = 200; stock drops from
        // 8 to 6.
        idleUntil(() -> "200".equals(welfare.tv_score.getText().toString()));
        assertEquals("2", last("/empwelfare/addUserEmpwelfare").get("count"));
        assertEquals("300", last("/empwelfare/addUserEmpwelfare").get("score"));
        assertEquals("综合楼302", last("/empwelfare/addUserEmpwelfare").get("userAddress"));
        idleUntil(() -> shows(detail, "剩余6件"));

        // the welfare page shows the points and stock that the exchange left
        ActivityMemberWelfare again = open(ActivityMemberWelfare.class, null);
        idleUntil(() -> "200".equals(again.tv_score.getText().toString()));
        row(again, 2);
        // A newly opened welfare page shows the stock that the exchange left.
        assertTrue(shows(again, "积分150  库存6"));
    }

    @Test
    public void anExchangeBeyondThePointsOrTheStockIsRefused() throws Exception {
        // Each case gives the points, the stock and the refusal toast expected.
        String[][] cases = {{"'score':100", "'welfare_count':8", "积分不足"}, {"'score':1000", "'welfare_count':2", "库存不足"}};
        for (String[] c : cases) {
            // Both fields are replaced in the seed for this case before the detail is opened.
            TestServer.seed(SEED.replace("\"score\":500", c[0].replace('\'', '"')).replace("\"welfare_count\":8", c[1].replace('\'', '"')));
            ActivityWelfareDetail detail = open(ActivityWelfareDetail.class,
                    ActivityWelfareDetail.createByType(RuntimeEnvironment.getApplication(), 0, 9, "台灯"));
            idleUntil(() -> detail.findViewById(R.id.tv_click).isEnabled());
            View dialog = confirm(detail);
            // Two pluses take the count from 1 to 3, costing 3 × 150 = 450. That exceeds 100
            // points in the first case and stock 2 in the second.
            for (int i = 0; i < 2; i++) click(dialog.findViewById(R.id.tv_plus));
            click(dialog.findViewById(R.id.tv_submit));
            idleUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            ActivityMemberWelfare welfare = open(ActivityMemberWelfare.class, null);
            // The points are unchanged after a refusal; "'score':100" ends with ":100", for
            // example.
            idleUntil(() -> c[0].endsWith(":" + welfare.tv_score.getText()));
        }
    }

    @Test
    public void theCountStaysBetweenOneAndTheAllowedMost() throws Exception {
        ActivityWelfareDetail detail = open(ActivityWelfareDetail.class,
                ActivityWelfareDetail.createByType(RuntimeEnvironment.getApplication(), 0, 9, "台灯"));
        idleUntil(() -> shows(detail, "剩余8件"));
        View dialog = confirm(detail);
        // Minus at the lowest count keeps it at 1, costing 150.
        click(dialog.findViewById(R.id.tv_minus));
        assertEquals("1 150", count(dialog));
        // Three pluses stop at 3, the per-person most, with 3 × 150 = 450 and a toast.
        for (int i = 0; i < 3; i++) click(dialog.findViewById(R.id.tv_plus));
        assertEquals("3 450", count(dialog));
        assertEquals("每人最多兑换3件", ShadowToast.getTextOfLatestToast());
    }

    static String count(View dialog) {
        // Joins the count and the total points with a space, such as "3 450", for one comparison.
        return ((TextView) dialog.findViewById(R.id.tv_count)).getText() + " " + ((TextView) dialog.findViewById(R.id.tv_total_score)).getText();
    }

    /** Taps exchange and returns the confirm dialog's view. */
    static View confirm(ActivityWelfareDetail detail) throws Exception {
        click(detail, R.id.tv_click);
        // The dialog is found by its fragment tag "confirm", and its view is returned.
        return detail.getSupportFragmentManager().findFragmentByTag("confirm").getView();
    }
}
