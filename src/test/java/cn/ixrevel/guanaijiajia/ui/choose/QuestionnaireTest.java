/*
 * Drives the questionnaire flow end to end against TestServer. Each test seeds JSON tables, logs
 * in and opens the questionnaire list, then follows the started activities to the answering screen
 * and, in the first test, to the results screen. It checks the text shown and the fields of the
 * last /addEapExamResult request. The helpers exam, option and answers build the seed's records as
 * string fragments, so their quoting must stay valid JSON.
 */
package cn.ixrevel.guanaijiajia.ui.choose;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Questionnaires: running and ended lists, answering and submitting, the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class QuestionnaireTest {

    /**
     * Builds one exam record of type 2 with fixed start, end and countR values; only id, name and
     * status vary, and the first test seeds statuses 2 and 3 and expects both entries on the list
     * screen.
     */
    static String exam(int id, String name, int status) {
        return "{\"id\":" + id + ",\"exam_name\":\"" + name + "\",\"exam_type\":2,\"exam_status\":" + status
                + ",\"exam_starttime\":1714564800000,\"exam_endtime\":1717200000000,\"countR\":18}";
    }

    /**
     * One option record of question 11; the vote counts the results test checks match the seeded
     * answer records, not the fixed itemCnt and logCnt here.
     */
    static String option(int id, String prefix, String desc) {
        return "{\"id\":" + id + ",\"examinationId\":11,\"item_prefix\":\"" + prefix + "\",\"item_desc\":\"" + desc + "\",\"itemCnt\":3,\"logCnt\":30}";
    }

    /** Earlier answers: count choices of the option. */
    static String answers(int option, int count) {
        // Every record starts with a comma so that several calls can be concatenated; the caller
        // strips the very first comma with substring(1).
        StringBuilder s = new StringBuilder();
        // Record ids are option * 100 + i, so answers(13, 9) gives ids 1300 to 1308; these stay
        // distinct from other options' ids while count is below 100.
        for (int i = 0; i < count; i++) s.append(",{\"id\":").append(option * 100 + i).append(",\"examinationId\":\"11\",\"itemId\":\"").append(option).append("\"}");
        return s.toString();
    }

    @Test
    public void anAnsweredQuestionnaireIsSubmittedAndItsResultsCountEachChosenOption() throws Exception {
        // Question 11 of exam 3 allows two choices, and options 12, 13 and 14 start with 8, 9 and
        // 3 earlier answers, 20 in all.
        TestServer.seed("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\",\"userName\":\"张伟\"}],\"exam\":["
                + exam(3, "职工满意度调查", 2) + "," + exam(4, "食堂满意度调查", 3) + "],\"examination\":[{\"id\":11,\"eapexam_id\":3,"
                + "\"examination_name\":\"您对工会服务满意吗\",\"canSelectCount\":2}],\"item\":["
                + option(12, "A", "非常满意") + "," + option(13, "B", "满意") + "," + option(14, "C", "不满意") + "],"
                + "\"answer\":[" + answers(12, 8).substring(1) + answers(13, 9) + answers(14, 3) + "]}");
        TestServer.loginAs("13800000001", "123456");
        Activity lists = Robolectric.buildActivity(ResearchQuestionnaireActivity.class).setup().get();
        // Both exams must be listed before one is opened, so the list is known to hold both
        // statuses.
        idleUntil(() -> shows(lists, "职工满意度调查") && shows(lists, "食堂满意度调查"));
        clickText(lists, "职工满意度调查");
        Activity choose = next(lists, ChooseActivity.class);
        idleUntil(() -> shows(choose, "您对工会服务满意吗"));
        // With a single question, the button already reads the vote label rather than the "next"
        // label.
        assertEquals("投票", ((TextView) choose.findViewById(R.id.btn_next_question)).getText().toString());
        // Voting with nothing chosen only raises a toast and sends no request.
        click(choose, R.id.btn_next_question);
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        assertNull(last("/addEapExamResult"));

        // Two choices, within the question's canSelectCount of 2.
        clickText(choose, "B.满意");
        clickText(choose, "C.不满意");
        click(choose, R.id.btn_next_question);
        idleUntil(choose::isFinishing);
        assertEquals("3", last("/addEapExamResult").get("eapExamId"));
        assertEquals("11", last("/addEapExamResult").get("eapExaminationIds"));
        // The item ids chosen for one question arrive joined without a separator, 13 then 14; the
        // next test expects ids of different questions separated by commas.
        assertEquals("1314", last("/addEapExamResult").get("eapItemIds"));

        // both chosen options count, each once
        Activity results = next(choose, ChooseDetailsActivity.class);
        // After the vote, option 13 has 9 + 1 = 10, option 12 keeps 8 and option 14 has 3 + 1 = 4,
        // so the rows rank by count and the total is 20 + 2 = 22.
        idleUntil(() -> shows(results, "10票"));
        assertEquals("满意", ((TextView) results.findViewById(R.id.first_name)).getText().toString());
        assertEquals("非常满意", ((TextView) results.findViewById(R.id.second_name)).getText().toString());
        assertEquals("不满意", ((TextView) results.findViewById(R.id.three_name)).getText().toString());
        assertTrue(shows(results, "8票") && shows(results, "4票") && shows(results, "累计投票\n22"));
    }

    @Test
    public void everyQuestionOfTheQuestionnaireIsAskedAndSubmitted() throws Exception {
        // Two single-choice questions of exam 3; option 16 belongs to question 15 and omits
        // itemCnt and logCnt.
        TestServer.seed("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\"}],\"exam\":[" + exam(3, "职工满意度调查", 2)
                + "],\"examination\":[{\"id\":11,\"eapexam_id\":3,\"examination_name\":\"您对工会服务满意吗\",\"canSelectCount\":1},"
                + "{\"id\":15,\"eapexam_id\":3,\"examination_name\":\"您参加过工会活动吗\",\"canSelectCount\":1}],\"item\":["
                + option(12, "A", "满意") + ",{\"id\":16,\"examinationId\":15,\"item_prefix\":\"A\",\"item_desc\":\"参加过\"}]}");
        TestServer.loginAs("13800000001", "123456");
        Activity lists = Robolectric.buildActivity(ResearchQuestionnaireActivity.class).setup().get();
        idleUntil(() -> shows(lists, "职工满意度调查"));
        clickText(lists, "职工满意度调查");
        Activity choose = next(lists, ChooseActivity.class);
        idleUntil(() -> shows(choose, "您对工会服务满意吗"));
        // The first of two questions shows the "next" label; the button switches to the vote label
        // only on the last question.
        assertEquals("下一个", ((TextView) choose.findViewById(R.id.btn_next_question)).getText().toString());
        clickText(choose, "A.满意");
        click(choose, R.id.btn_next_question);
        assertEquals("投票", ((TextView) choose.findViewById(R.id.btn_next_question)).getText().toString());
        clickText(choose, "A.参加过");
        click(choose, R.id.btn_next_question);
        idleUntil(choose::isFinishing);
        // Question ids and chosen item ids are both sent in question order, comma separated, with
        // one item per question.
        assertEquals("11,15", last("/addEapExamResult").get("eapExaminationIds"));
        assertEquals("12,16", last("/addEapExamResult").get("eapItemIds"));
    }
}
