/*
 * Tests the app's launch flow: start screen, login, an automatic login with a saved password,
 * activation and password reset. The helpers fill the forms and collect the screens a login opens,
 * in start order. Each SMS step reads the code that the test server recorded for the phone. setUp
 * starts the test server with no seed, so tests that need another user or version seed their own.
 * Failed logins must show a message and leave the form in place; bad codes and short passwords are
 * refused before any request is sent.
 */
package cn.ixrevel.guanaijiajia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.launch;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.function.MeInfoActivity;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start of the app through its launcher: start screen, login, activation and password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Before
    public void setUp() {
        // Starts the test server with no seed, which each test may replace before launching.
        TestServer.start(null);
    }

    /** Fills the shown login form and taps login; returns the screens it opens, in order. */
    static List<String> login(Activity activity, String phone, String password) throws Exception {
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_pwd, password);
        click(activity, R.id.btn_login);
        // the loading dialog closes with each result
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity returns the most recent start first, so inserting each at the
        // front restores start order; Home then MeInfo comes out as [Home, MeInfo].
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, next.getComponent().getClassName());
        }
        return started;
    }

    /** Logs a seeded user in from the launcher; returns the screens it opens. */
    static List<String> login(String phone, String password) throws Exception {
        // Goes through the start screen's login button, as a user would.
        Activity activity = launch();
        click(activity, R.id.btn_tologin);
        return login(activity, phone, password);
    }

    @Test
    public void openShowsTheStartScreen() throws Exception {
        Activity activity = launch();

        assertEquals(ActivityLogin.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_tologin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_tojihuo).getVisibility());
    }

    @Test
    public void loginWithASeededUserOpensHome() throws Exception {
        assertEquals(Arrays.asList(ActivityHome.class.getName()), login("13800000001", "123456"));
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Each of the five tab labels must be shown on the home screen.
        for (String tab : new String[]{"消息", "通讯录", "发现", "推荐", "我的"}) assertTrue(tab, shows(home, tab));
        // the IM side is logged in as the user
        assertEquals("1", CCPAppManager.getClientUser().getUserId());
    }

    @Test
    public void aSavedPasswordLogsInAgainAndGoesStraightHome() throws Exception {
        login("13800000001", "123456");
        Activity again = launch();

        // With a saved password the start screen finishes at once and goes to home without the
        // form.
        assertTrue(again.isFinishing());
        assertEquals(ActivityHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Waits until the recorded request count reaches two, so the login made on launch has been
        // sent.
        TestServer.idleUntil(() -> TestServer.requests().size() == 2);
        assertEquals("13800000001", TestServer.last("/user/login").get("phone"));
    }

    @Test
    public void userWithoutDepartmentAlsoGetsHisInfoOnTop() throws Exception {
        // thirdDeptmentId 0 marks a user with no department, who is sent to the personal info
        // screen right after home.
        TestServer.seed("{\"user\":[{\"userId\":9,\"phone\":\"13900000009\",\"password\":\"123456\",\"userName\":\"新会员\",\"thirdDeptmentId\":0}]}");

        assertEquals(Arrays.asList(ActivityHome.class.getName(), MeInfoActivity.class.getName()), login("13900000009", "123456"));
    }

    @Test
    public void badLoginsShowTheirMessageAndStay() throws Exception {
        Activity activity = launch();
        click(activity, R.id.btn_tologin);

        // An empty phone is refused on the device, with no screen opened.
        assertEquals(Arrays.asList(), login(activity, "", "123456"));
        TestServer.idleUntil(() -> shows(activity, "请输入手机号"));
        assertEquals(Arrays.asList(), login(activity, "13800000001", "12345"));
        TestServer.idleUntil(() -> shows(activity, "密码不能少于6位"));
        // Neither the empty phone nor the 5-character password reached the server.
        assertNull(TestServer.last("/user/login"));

        // A wrong password does reach the server, and its error is shown while the screen stays
        // open.
        assertEquals(Arrays.asList(), login(activity, "13800000001", "654321"));
        TestServer.idleUntil(() -> shows(activity, "手机号或密码错误"));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void aReplyWithoutItsVersionFailsTheLoginAndOnAMobileNetworkBlamesTheServer() throws Exception {
        // The seeded version is a bare string, not an object with a version field, so the login
        // reply lacks the version the app expects.
        TestServer.seed("{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟'}],version:['2.0']}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as a connected LTE mobile connection with background data on, so
        // the failure is shown as a server error.
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        Activity activity = launch();
        click(activity, R.id.btn_tologin);

        assertEquals(Arrays.asList(), login(activity, "13800000001", "123456"));
        TestServer.idleUntil(() -> shows(activity, "服务器异常，请稍后再试"));
    }

    /** Asks for the SMS code of the phone in the form and returns it. */
    static String smsCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.et_phone, phone);
        click(activity, R.id.btn_get_code);
        // The code is only known once the server has recorded it for this phone.
        TestServer.idleUntil(() -> StandInServer.smsCodes.get(phone) != null);
        return StandInServer.smsCodes.get(phone);
    }

    @Test
    public void activatingSetsThePasswordAndGoesOnToLogin() throws Exception {
        Activity activity = launch();
        click(activity, R.id.btn_tojihuo);
        String code = smsCode(activity, "13800000002");
        type(activity, R.id.et_pwd, "654321");

        // Dropping the first digit leaves 5 digits, which the 6-digit check refuses without
        // sending a register request.
        type(activity, R.id.et_code, code.substring(1));
        click(activity, R.id.btn_commit);
        TestServer.idleUntil(() -> shows(activity, "请输入6位验证码"));
        assertNull(TestServer.last("/user/register"));

        type(activity, R.id.et_code, code);
        click(activity, R.id.btn_commit);
        TestServer.idleUntil(() -> "激活成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        // Runs pending main-thread work so the screen returns to the login form before logging in
        // with the new password.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ActivityHome.class.getName()), login(activity, "13800000002", "654321"));
    }

    @Test
    public void resettingChangesThePasswordAndGoesBackToLogin() throws Exception {
        Activity activity = launch();
        click(activity, R.id.btn_tologin);
        click(activity, R.id.tv_forget);
        String code = smsCode(activity, "13800000003");
        type(activity, R.id.et_pwd, "abcdef");

        // Appending a digit gives 7 digits, which the same 6-digit check refuses before forgetPwd
        // is sent.
        type(activity, R.id.et_code, code + "0");
        click(activity, R.id.btn_commit);
        TestServer.idleUntil(() -> shows(activity, "请输入6位验证码"));
        assertNull(TestServer.last("/user/forgetPwd"));

        type(activity, R.id.et_code, code);
        click(activity, R.id.btn_commit);
        TestServer.idleUntil(() -> "密码已重置，请登录".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ActivityHome.class.getName()), login(activity, "13800000003", "abcdef"));
    }
}
