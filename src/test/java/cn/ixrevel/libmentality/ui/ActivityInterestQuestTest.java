/*
 * Drives the interest tests against the seeded test server. One path goes from the hub through a
 * type and its test list, then the paged quiz, to the result dialog. The other starts from a quiz
 * row on the home screen's recommend tab. SEED gives one test of two questions, with option points
 * 1, 2 and 4 on the first and 8 and 16 on the second. Its two results are split at 12 and 13, so
 * each total picks exactly one of them. Both tests check the score posted to /app/interest/result
 * and the result shown.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.next;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.libmentality.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Interest tests: from the hub through a type and its tests, and from a recommended quiz; the score.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityInterestQuestTest {
    /**
     * The second test has typeId 2, so it must not appear under the one seeded type. Every
     * option's points are a power of two, so each set of chosen options gives a different sum.
     */
    static final String SEED = "{\"interesttype\":[{\"typeId\":1,\"typeName\":\"性格测试\",\"description\":\"了解自己\"}],"
            + "\"interesttest\":[{\"id\":7,\"typeId\":1,\"title\":\"你是哪种性格\"},{\"id\":8,\"typeId\":2,\"title\":\"压力自测\"}],"
            + "\"interestquestion\":[{\"questionId\":1,\"questionIndex\":1,\"testId\":7,\"questionName\":\"周末做什么\",\"canSelectCount\":2},"
            + "{\"questionId\":2,\"questionIndex\":2,\"testId\":7,\"questionName\":\"遇到难题\",\"canSelectCount\":1}],"
            + "\"interestoption\":[{\"questionId\":1,\"label\":\"A\",\"mark\":\"看书\",\"point\":1},{\"questionId\":1,\"label\":\"B\",\"mark\":\"聚会\",\"point\":2},"
            + "{\"questionId\":1,\"label\":\"C\",\"mark\":\"运动\",\"point\":4},{\"questionId\":2,\"label\":\"A\",\"mark\":\"独立思考\",\"point\":8},"
            + "{\"questionId\":2,\"label\":\"B\",\"mark\":\"找人商量\",\"point\":16}],"
            + "\"interestresult\":[{\"testId\":7,\"title\":\"外向型\",\"content\":\"你热情开朗\",\"minScore\":13,\"maxScore\":100},"
            + "{\"testId\":7,\"title\":\"内向型\",\"content\":\"你沉静细腻\",\"minScore\":0,\"maxScore\":12}],"
            + "\"recommend\":[{\"modular_name\":\"趣味测试\",\"elec_title\":\"你是哪种性格\",\"info_id\":7,\"modular_code\":\"module_qwcs\"}]}";

    /** Taps the answers of the question on the shown page, in order. */
    static void answer(Activity quiz, int... rows) {
        ViewPager vp = (ViewPager) quiz.findViewById(R.id.vp);
        // The question fragment is found by the tag FragmentPagerAdapter gives the current page,
        // so only the shown question's answers are tapped. Rows are picked by index among the
        // list's laid-out child views.
        ListView answers = (ListView) ((ActivityInterestQuest) quiz).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + vp.getCurrentItem()).getView().findViewById(R.id.lv_answer);
        // Each tap goes through performItemClick, so a row tapped twice is delivered twice, and
        // the quiz decides what the repeat means.
        for (int row : rows) answers.performItemClick(answers.getChildAt(row), row, row);
    }

    @Test
    public void aTypesTestIsTakenAndItsResultShown() throws Exception {
        Activity hub = HealthSsActivityTest.hub(SEED);
        tap(hub, cn.ixrevel.guanaijiajia.R.id.layout_secret_hole);
        Activity types = next(hub);
        TestServer.idleUntil(() -> shows(types, "性格测试"));
        ListView lv = (ListView) types.findViewById(R.id.lv);
        // Row 0 is the only type in the seed.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity tests = next(types);
        TestServer.idleUntil(() -> shows(tests, "你是哪种性格"));
        // Only tests of the chosen type are listed, and test 8 belongs to type 2.
        assertTrue(shows(tests, "性格测试") && !shows(tests, "压力自测"));
        lv = (ListView) tests.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);

        Activity quiz = next(tests);
        TestServer.idleUntil(() -> shows(quiz, "1.周末做什么"));
        assertTrue(shows(quiz, "1/2") && shows(quiz, "A.看书") && shows(quiz, "下一个"));
        // Row 1 on question 1 is option B, worth 2 points.
        answer(quiz, 1);
        click(quiz, R.id.btn_next);
        // On the last question the next button reads 提交, and clicking it submits.
        assertTrue(shows(quiz, "2/2") && shows(quiz, "提交"));
        // Option A of question 2 adds 8, for a total of 10, which falls in the 0 to 12 range.
        answer(quiz, 0);
        click(quiz, R.id.btn_next);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(result.getWindow().getDecorView(), "内向型") && shows(result.getWindow().getDecorView(), "你沉静细腻"));
        // The posted score is the plain sum of the chosen options' points, sent together with the
        // test's id.
        assertEquals("7|10", TestServer.last("/app/interest/result").get("testId") + "|" + TestServer.last("/app/interest/result").get("score"));
        click(result.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the result dialog finishes the quiz screen.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void theScoreSumsTheChosenAnswersOfARecommendedQuiz() throws Exception {
        HealthSsActivityTest.hub(SEED);
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, cn.ixrevel.guanaijiajia.R.id.rb_recommend);
        TestServer.idleUntil(() -> shows(home, "你是哪种性格"));
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "你是哪种性格", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);

        Activity quiz = next(home);
        TestServer.idleUntil(() -> shows(quiz, "1.周末做什么"));
        // Next with nothing chosen stays on the question and asks for an answer.
        click(quiz, R.id.btn_next);
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        // several answers count on a multiple-choice question, a second tap takes one back
        answer(quiz, 0, 1, 2, 1);
        // Taps on A, B, C and then B again leave A and C chosen, for 1 + 4 = 5.
        click(quiz, R.id.btn_next);
        // a single-choice question keeps the last tap only
        answer(quiz, 0, 1);
        // Taps on A and then B leave only B, worth 16 points, so the total is 5 + 16 = 21. That
        // falls in the 13 to 100 range.
        click(quiz, R.id.btn_next);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("21", TestServer.last("/app/interest/result").get("score"));
        // the result whose range holds the score
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "外向型"));
    }
}
