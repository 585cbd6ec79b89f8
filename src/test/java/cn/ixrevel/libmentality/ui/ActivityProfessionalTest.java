/*
 * Covers the professional assessments opened through OverrideManager. One test goes from the list
 * to an assessment's intro and on to its web test page. Another goes through the history list to a
 * record whose report is downloaded and opened as a PDF. A third checks the two-tab screen holding
 * assessments and interest types. setUp seeds one assessment, one interest type and one history
 * record, so each list has a single row.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.next;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.util.LibUrl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Professional assessments (the module's goProfessional and goTestTwo): list, intro, test page,
 * history and a record's report.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityProfessionalTest {
    Activity hub;

    @Before
    public void setUp() throws Exception {
        // The record's testerCordId 101 names the downloaded file, and its reportAction is the
        // text the record screen shows.
        hub = HealthSsActivityTest.hub("{\"evaluation\":[{\"id\":1,\"evaluationId\":1,\"evaluationName\":\"职业倦怠测评\",\"evaluationImg\":\"\",\"endTime\":\"2030-12-31\","
                + "\"detailUrl\":\"http://api.host-one.example/app/evaluation/detail?evaluationId=1\",\"evaluationDescription\":\"<p>约需10分钟</p>\","
                + "\"testUrl\":\"http://app.example-union.cn/h5/test1.html\"}],"
                + "\"interesttype\":[{\"typeId\":1,\"typeName\":\"性格测试\"}],"
                + "\"history\":[{\"testerCordId\":101,\"evaluationName\":\"职业倦怠测评\",\"evalutaionName\":\"职业倦怠测评\",\"testSubmitTime\":\"2024-05-01 10:20\","
                + "\"reportAction\":\"保持规律作息\",\"evaluationDescription\":\"<p>正常范围</p>\",\"downUrl\":\"http://client.example/files/report.pdf\"}]}");
    }

    @Test
    public void anAssessmentsIntroOpensItsTestPage() throws Exception {
        OverrideManager.goProfessional(hub);
        Activity list = next(hub);
        TestServer.idleUntil(() -> shows(list, "职业倦怠测评"));
        // The list row shows the end date after the 截止日期 label.
        assertTrue(shows(list, "截止日期：2030-12-31"));
        ListView lv = (ListView) list.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);

        Activity intro = next(list);
        TestServer.idleUntil(() -> shows(intro, "2030-12-31"));
        assertTrue(shows(intro, "职业倦怠测评"));
        // The intro's description is HTML loaded into the WebView as data, not fetched from a URL.
        assertEquals("<p>约需10分钟</p>", shadowOf((WebView) intro.findViewById(R.id.eva_web)).getLastLoadDataWithBaseURL().data);
        click(intro, R.id.eva_question);
        ActivityProfessionalWeb web = (ActivityProfessionalWeb) next(intro);
        assertTrue(shows(web, "职业倦怠测评"));
        // The test page loads the assessment's testUrl into the web screen's WebView.
        assertEquals("http://app.example-union.cn/h5/test1.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aRecordsReportIsDownloadedAndOpened() throws Exception {
        OverrideManager.goProfessional(hub);
        Activity list = next(hub);
        assertTrue(shows(list, "历史"));
        // The toolbar's right button, labelled 历史, opens the history list.
        click(((ActivityBase) list).toolbar_right);
        Activity history = next(list);
        TestServer.idleUntil(() -> shows(history, "测评日期：2024-05-01 10:20"));
        ListView lv = (ListView) history.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);

        Activity record = next(history);
        TestServer.idleUntil(() -> shows(record, "保持规律作息"));
        click(record, R.id.eva_question);
        // The download finishes asynchronously, so the test waits until the viewer intent has been
        // started.
        TestServer.idleUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent open = shadowOf(record).getNextStartedActivity();
        // The file is saved under LibUrl.getDownPdf(), named by the record id 101 followed by the
        // fixed suffix.
        File pdf = new File(LibUrl.getDownPdf(), "101QWE.pdf");
        assertEquals(Intent.ACTION_VIEW + " application/pdf " + pdf.getPath(), open.getAction() + " " + open.getType() + " " + open.getData().getPath());
        // ISO-8859-1 maps each byte to exactly one char, so the PDF header can be checked on the
        // raw bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void theTwoTabHubShowsAssessmentsAndInterestTypes() throws Exception {
        OverrideManager.goTestTwo(hub);
        Activity two = next(hub);
        TestServer.idleUntil(() -> shows(page(two, R.id.vp, 0), "职业倦怠测评"));
        click(two, R.id.rb_interest);
        // The interest radio button moves the pager to page 1.
        assertEquals(1, ((ViewPager) two.findViewById(R.id.vp)).getCurrentItem());
        TestServer.idleUntil(() -> shows(page(two, R.id.vp, 1), "性格测试"));
    }
}
