/*
 * Tests the settings screen after logging in a seeded user against a given latest version. open
 * seeds a single user plus one version record, logs in and builds the screen. It keeps the
 * controller, because a font change recreates the activity and only controller.get() returns the
 * new one. ok presses the positive button of the latest dialog and runs the main looper. The tests
 * cover font size, password change, cache clearing, the about page, the update download, the
 * version comparison and feedback.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen opened from the me tab's menu, after a seeded user's login.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySystemTest {
    /**
     * Holds the settings screen's controller; after a recreate, get() gives the current instance
     * rather than the one open returned.
     */
    ActivityController<ActivitySystem> controller;

    /** Logs in against a user and the given latest version (the installed one is 1.0), opens settings. */
    Activity open(String version) throws Exception {
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',userEmail:'zw@example.cn',thirdDeptmentId:111}],"
                + "version:[{version:'" + version + "',downUrl:'http://app.example-union.cn:8080/union/files/app.apk'}]}");
        TestServer.loginAs("13800000001", "123456");
        // setup() takes the screen through create, start and resume, so a test can click right
        // away.
        return (controller = Robolectric.buildActivity(ActivitySystem.class).setup()).get();
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontSizeChoiceIsSavedAndRecreatesTheScreen() throws Exception {
        Activity system = open("1.0");
        click(system, R.id.re_font_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 sets the font scale to 1.2.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.2f, CommonPath.font_scale, 0f);
        // The choice recreates the screen, so the controller now holds a new instance.
        assertNotSame(system, controller.get());
        click(controller.get(), R.id.re_font_size);
        // The reopened dialog checks item 1, so the choice was kept across the recreate.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void changePasswordRefusesBadEntriesAndResetsAtTheStandIn() throws Exception {
        click(open("1.0"), R.id.re_uppwd);
        Activity up = Robolectric.buildActivity(ActivityUpPwd.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Each row gives old, new and repeated password with the expected message; the first three
        // are refused on the device, while the wrong old password is refused only by the server.
        String[][] cases = {{"", "654321", "654321", "密码不能为空"}, {"123456", "6543", "6543", "密码长度最少为6位"},
                {"123456", "654321", "654322", "两次密码不一致"}, {"111111", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) {
            type(up, R.id.ed_oldpwd, c[0]);
            type(up, R.id.ed_newpwd, c[1]);
            type(up, R.id.ed_qrpwd, c[2]);
            click(up, R.id.btn_uppwd);
            TestServer.idleUntil(() -> shows(up, c[3]));
        }
        // Of the four cases only the last made a resetPwd request.
        assertEquals(1, TestServer.requests().stream().filter(r -> r.get("_path").endsWith("/user/resetPwd")).count());

        type(up, R.id.ed_oldpwd, "123456");
        click(up, R.id.btn_uppwd);
        TestServer.idleUntil(up::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The request also carries the user's seeded e-mail.
        assertEquals("zw@example.cn", TestServer.last("/user/resetPwd").get("email"));
        // Logging in with the new password proves the server changed it.
        TestServer.loginAs("13800000001", "654321");
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAfterTheConfirmation() throws Exception {
        Activity system = open("1.0");
        File cached = new File(system.getCacheDir(), "img/a.png");
        // A file in a subfolder checks that clearing removes nested content, not only top-level
        // files.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        click(system, R.id.re_qingchu);
        ok();

        assertFalse(cached.exists());
        // After confirming, the cache folder is left with no entries at all.
        assertEquals(0, system.getCacheDir().list().length);
    }

    @Test
    public void aboutOpensTheAboutPageWithItsTitle() throws Exception {
        click(open("1.0"), R.id.re_women);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(ActivityHealthWeb.class, intent).setup().get();

        assertTrue(shows(about, "关于我们"));
        // The page loads its fixed about address into the screen's webView field.
        assertEquals("http://app.example/Media/h5/about/", shadowOf(((ActivityHealthWeb) about).webView).getLastLoadedUrl());
    }

    @Test
    public void checkUpdateDownloadsTheNewerVersionIntoTheApkFolder() throws Exception {
        Activity system = open("1.1");
        // A latest version of 1.1 against the installed 1.0 shows the new-version mark without any
        // tap.
        assertEquals(View.VISIBLE, system.findViewById(R.id.iv_new_version).getVisibility());
        File apk = new File(CommonPath.getApkDownPath(), "app.apk");
        click(system, R.id.re_upgrad);
        ok();
        // Waits for the toast that follows the download.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(TestServer.last("/files/app.apk"));
        // The downloaded file has the same length as the file the server sends.
        assertEquals(new File("stubs/server/files/app.apk").length(), apk.length());
        // the stand-in's file is no signed package of this app
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
    }

    /** The installed version against the latest one, part by part: only a later version is offered. */
    @Test
    public void onlyAVersionSortingAfterTheInstalledOneIsOffered() throws Exception {
        // Neither an equal version nor an earlier one is offered; both give the up-to-date toast.
        for (String latest : new String[]{"1.0", "0.9"}) {
            Activity system = open(latest);
            assertEquals(View.GONE, system.findViewById(R.id.iv_new_version).getVisibility());
            click(system, R.id.re_upgrad);
            assertEquals("当前为最新版本!", ShadowToast.getTextOfLatestToast());
        }
        // 1.0.1 has one more part than 1.0, so it counts as later and the update dialog appears.
        Activity system = open("1.0.1");
        click(system, R.id.re_upgrad);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("新版本"));
        // 1.10 follows an installed 1.9
        shadowOf(system.getPackageManager()).getInternalMutablePackageInfo(system.getPackageName()).versionName = "1.9";
        assertEquals(View.VISIBLE, open("1.10").findViewById(R.id.iv_new_version).getVisibility());
    }

    @Test
    public void feedbackIsPostedWithTheUser() throws Exception {
        click(open("1.0"), R.id.re_retroaction);
        Activity advice = Robolectric.buildActivity(ActivtiyAdvice.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        click(advice, R.id.btn_submit_adv);
        // Empty feedback is refused with a toast.
        assertEquals("请输入正确反馈", ShadowToast.getTextOfLatestToast());

        type(advice, R.id.et_advice, "希望增加夜间模式");
        click(advice, R.id.btn_submit_adv);
        TestServer.idleUntil(advice::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", TestServer.last("/user/addAdvice").get("msgContent"));
        // The feedback is sent with the logged-in user's id, 1.
        assertEquals("1", TestServer.last("/user/addAdvice").get("userId"));
    }
}
