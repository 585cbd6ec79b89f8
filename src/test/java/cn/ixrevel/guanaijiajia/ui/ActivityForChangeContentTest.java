/*
 * Tests ActivityForChangeContent, built through createByTag with a field tag and the old value,
 * the way the personal info screen opens it. setUp seeds a single user and logs in with it. Tag 3
 * changes the phone: the code button counts down after sending, and a commit is refused first for
 * a wrong code and then for a wrong password before it succeeds. Tag 1 edits the e-mail, where
 * malformed addresses keep the screen open. The same test also checks the phone format rule on the
 * activation screen reached from the launcher.
 */
package cn.ixrevel.guanaijiajia.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.function.MeInfoActivityTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Changing the phone with an SMS code, and the e-mail and phone checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityForChangeContentTest {

    @Before
    public void setUp() throws Exception {
        // Seeds only the user record shared with the personal info tests.
        TestServer.seed("{" + MeInfoActivityTest.USER + "}");
        TestServer.loginAs("13800000001", "123456");
    }

    /** The edit screen as the personal info opens it. */
    static Activity edit(int tag, String old) {
        // setup() takes the screen through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(ActivityForChangeContent.class,
                ActivityForChangeContent.createByTag(RuntimeEnvironment.getApplication(), tag, old)).setup().get();
    }

    @Test
    public void theNewPhoneNeedsThePasswordAndTheSmsCodeSentToTheOldOne() throws Exception {
        Activity change = edit(3, "13800000001");
        TextView codeButton = change.findViewById(R.id.btn_check_code);
        String label = codeButton.getText().toString();
        click(codeButton);
        // The code is sent to the old phone, so the server records it under the old number rather
        // than the new one.
        TestServer.idleUntil(() -> StandInServer.smsCodes.get("13800000001") != null);
        // While counting down, the button shows the remaining seconds, for example "59 s", and
        // cannot be clicked.
        assertTrue(codeButton.getText().toString().matches("\\d+ s"));
        assertFalse(codeButton.isClickable());
        // Moving the main looper's clock on by 61 seconds lets the countdown run out, which
        // restores the first label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(label, codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        type(change, R.id.et_change_newPhone, "13900000009");
        type(change, R.id.et_password, "123456");
        // Chooses a code that is sure to be wrong: 111111 if the real code happens to be 000000,
        // otherwise 000000.
        type(change, R.id.et_check_code, "000000".equals(StandInServer.smsCodes.get("13800000001")) ? "111111" : "000000");
        click(change, R.id.btn_change_commit);
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the right code but a wrong password the refusal changes, so the code is checked
        // before the password.
        type(change, R.id.et_check_code, StandInServer.smsCodes.get("13800000001"));
        type(change, R.id.et_password, "654321");
        click(change, R.id.btn_change_commit);
        TestServer.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_password, "123456");
        click(change, R.id.btn_change_commit);
        // The screen reports success through its result code, not by a toast, so the test waits on
        // that.
        TestServer.idleUntil(() -> shadowOf(change).getResultCode() == Activity.RESULT_OK);
        assertEquals("13900000009", shadowOf(change).getResultIntent().getStringExtra("new"));
        // the stand-in now knows the user by the new phone
        TestServer.loginAs("13900000009", "123456");
    }

    @Test
    public void eMailAndPhoneChecks() throws Exception {
        Activity mail = edit(1, "zw@example-union.cn");
        // The bad inputs are empty text, no domain, a space, a one-letter top level, and a dot
        // just before the @; each must give the format toast and leave the screen open.
        for (String bad : new String[]{"", "zhangwei@", "zhang wei@example.cn", "zw@example.c", "zw.@example.cn"}) {
            type(mail, R.id.et_change, bad);
            click(mail, R.id.toolbar_right);
            assertEquals(bad, "邮箱格式错误", ShadowToast.getTextOfLatestToast());
            assertFalse(bad, mail.isFinishing());
        }
        type(mail, R.id.et_change, "zhang.wei-1@mail.example-union.cn");
        // The toolbar's right button saves; for a valid address the screen finishes and returns
        // the address under "new".
        click(mail, R.id.toolbar_right);
        assertTrue(mail.isFinishing());
        assertEquals("zhang.wei-1@mail.example-union.cn", shadowOf(mail).getResultIntent().getStringExtra("new"));

        // the activation screen sends a code only to a mobile number: 1, then 3 to 9, then 9 digits
        Activity start = TestServer.launch();
        click(start, R.id.btn_tojihuo);
        // Each bad number is tapped in turn: a wrong second digit, only 10 digits, and a leading
        // +86 form.
        for (String bad : new String[]{"12800000000", "1380000000", "+8613800000"}) {
            type(start, R.id.et_phone, bad);
            click(start, R.id.btn_get_code);
        }
        assertTrue(shows(start, "手机号格式不正确"));
        // Not one of the three reached the server, so the check happens on the device.
        assertNull(TestServer.last("/user/sendSms"));
        type(start, R.id.et_phone, "17700000007");
        click(start, R.id.btn_get_code);
        TestServer.idleUntil(() -> TestServer.last("/user/sendSms") != null);
        // The server recorded a code for the valid number after the request.
        assertNotNull(StandInServer.smsCodes.get("17700000007"));
    }
}
