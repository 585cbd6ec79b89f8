/*
 * Covers the personal info screen: loading the user from the server, editing fields through
 * wheels, a date dialog and a text screen, then saving. It also covers refusing back without a
 * third-level department, uploading a new avatar, and the QR code screen. `open` seeds one user
 * version before login and another afterwards, so tests can tell server-loaded data from the
 * stored login copy. `wheel`, `ok` and `pick` drive the NumberPicker dialogs that the screen
 * opens. The saved request, the stored user and the chat client user are then checked against the
 * edits.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.ui.ActivityForChangeContent;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal info: loading, editing and saving it, the avatar and the user's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest {
    /**
     * One user record whose department ids form the chain 1 → 11 → 111 found in `DEPTS`. Height
     * 170 and weight 65.0 come with a stored BMI of 22.5.
     */
    public static final String USER = "user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1,userMood:1,"
            + "photo:'http://img.example-union.cn/files/head.png',userPhoto:'',userEmail:'zw@example-union.cn',sex:1,titleShow:'快乐工作',"
            + "fristDeptmentId:1,fristDepmentName:'市总工会',secondDeptmentId:11,secondDepmentName:'办公室',thirdDeptmentId:111,"
            + "thirdDepmentName:'综合科',height:170,weight:65.0,bmi:'22.5',userBirthday:'1988-06-01'}]";
    /**
     * A department tree linked by `deptParentId`, with type 1 at the top, 2 below it and 3 at the
     * bottom. It has two branches, 1 → 11 → 111 and 2 → 21 → 211, so changing the top level has
     * lower levels to clear.
     */
    static final String DEPTS = "dept:[{id:1,dept_name:'市总工会',type:1,deptParentId:0},{id:2,dept_name:'区总工会',type:1,deptParentId:0},"
            + "{id:11,dept_name:'办公室',type:2,deptParentId:1},{id:21,dept_name:'街道办',type:2,deptParentId:2},"
            + "{id:111,dept_name:'综合科',type:3,deptParentId:11},{id:211,dept_name:'一科',type:3,deptParentId:21}]";

    /** Logs in, then opens the personal info from the header of the me tab; the stand-in then holds the user of onServer. */
    static Activity open(String atLogin, String onServer) throws Exception {
        // The login stores the `atLogin` version of the user. The second seed then changes what
        // the server returns, so a value the screen shows from `onServer` must have been loaded,
        // not read back from the login.
        TestServer.seed("{" + atLogin + "," + DEPTS + "}");
        TestServer.loginAs("13800000001", "123456");
        TestServer.seed("{" + onServer + "," + DEPTS + "}");
        // The screen is reached the way a user does, from the me tab's header, and is built from
        // the intent that the header started.
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, R.id.rb_me);
        click(home, R.id.user_re);
        return Robolectric.buildActivity(MeInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The wheel of the picker dialog now open, once it shows the entry. */
    static NumberPicker wheel(String entry) throws Exception {
        // Polls until a showing dialog holds a NumberPicker whose displayed values include the
        // entry, so a wheel whose entries are filled later is not read too early.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getView() instanceof NumberPicker
                && Arrays.asList(((NumberPicker) ((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getView()).getDisplayedValues()).contains(entry));
        return (NumberPicker) ((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getView();
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the click's handling run before the caller asserts
        // on the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(String entry) throws Exception {
        NumberPicker wheel = wheel(entry);
        // The wheel's value is an index into its displayed values, so the entry's position in that
        // array selects it.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(entry));
        ok();
    }

    @Test
    public void loadsEditsAndSavesTheInfo() throws Exception {
        // The server's name differs from the login copy, so seeing it proves that the screen
        // loaded from the server.
        Activity info = open(USER, USER.replace("张伟", "张大伟"));
        TestServer.idleUntil(() -> shows(info, "张大伟"));
        assertEquals("22.5", ((TextView) info.findViewById(R.id.tv_me_bmi)).getText().toString());

        click(info, R.id.rl_me_name);
        Intent edit = shadowOf(info).getNextStartedActivity();
        Activity change = Robolectric.buildActivity(ActivityForChangeContent.class, edit).setup().get();
        TestServer.type(change, R.id.et_change, "王五");
        click(change, R.id.toolbar_right);
        // Hands the change screen's result code and intent back to the info screen as if that
        // screen had returned.
        shadowOf(info).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(shows(info, "王五"));

        click(info, R.id.rl_me_sex);
        pick("女");
        // where a comma separates decimals, too
        Locale.setDefault(Locale.GERMANY);
        // Under the German locale the decimal separator is a comma, so the dotted values below
        // show that numbers are formatted independently of the locale.
        click(info, R.id.rl_me_height);
        pick("250");
        // 250 cm, the last entry, is where the wheel opens again; 81 kg then gives the BMI, to one decimal
        click(info, R.id.rl_me_height);
        // Reopened, the height wheel starts at index 130, the position of "250" among its entries.
        assertEquals(130, wheel("250").getValue());
        ok();
        click(info, R.id.rl_me_weight);
        pick("81");
        // Worked value: 81 / (2.50 × 2.50) = 81 / 6.25 = 12.96, shown to one decimal as "13.0"
        // with a dot.
        assertEquals("13.0", ((TextView) info.findViewById(R.id.tv_me_bmi)).getText().toString());
        click(info, R.id.rl_me_birthday);
        ((DatePicker) ((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getView()).updateDate(1990, 4, 3);
        // DatePicker months count from 0, so month 4 is May, giving 1990-05-03.
        ok();
        assertTrue(shows(info, "1990-05-03"));

        // another first level clears the lower ones, which are then chosen under it
        click(info, R.id.rl_me_department1);
        // Choosing top level 2 removes the old third level 111 from the screen.
        pick("区总工会");
        assertFalse(shows(info, "综合科"));
        click(info, R.id.rl_me_department2);
        pick("街道办");
        click(info, R.id.rl_me_department3);
        // The new chain is 2 → 21 → 211, picked level by level under its parent.
        pick("一科");

        click(info, R.id.toolbar_right);
        TestServer.idleUntil(info::isFinishing);
        Map<String, String> sent = TestServer.last(Http.HTTP_postInfo);
        // Only the lowest department id, 211, is sent as the department.
        assertEquals("211", sent.get("deptmentId"));
        // "女" is sent as "0", the weight as "81.0" and the BMI as "13.0".
        assertEquals(Arrays.asList("王五", "0", "250", "81.0", "13.0", "1990-05-03"), Arrays.asList(sent.get("userName"),
                sent.get("sex"), sent.get("height"), sent.get("weight"), sent.get("bmi"), sent.get("userBirthday")));
        // Saving also updates the stored user and the chat client's user, not only the server.
        assertEquals("王五", SpUtils.getUserInfo().getUserName());
        assertEquals("王五", CCPAppManager.getClientUser().getUserName());
    }

    @Test
    public void backIsRefusedUntilAThirdLevelDepartmentIsSet() throws Exception {
        // A third-level id of 0 stands for no third-level department chosen.
        String user = USER.replace("thirdDeptmentId:111", "thirdDeptmentId:0");
        Activity info = open(user, user);
        TestServer.idleUntil(() -> info.findViewById(R.id.rl_me_department3).isShown());
        // Back is refused with a toast and the screen stays open until a third level is picked.
        click(info, R.id.toolbar_left);
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        click(info, R.id.rl_me_department3);
        pick("综合科");
        click(info, R.id.toolbar_left);
        assertTrue(info.isFinishing());
    }

    @Test
    public void aNewAvatarIsUploadedAndShown() throws Exception {
        Activity info = open(USER, USER);
        TestServer.idleUntil(() -> info.findViewById(R.id.rl_me_department3).isShown());
        click(info, R.id.rl_me_headPic);
        Activity head = Robolectric.buildActivity(ActivityChangeHead.class, shadowOf(info).getNextStartedActivity()).setup().get();
        shadowOf(head).clickMenuItem(R.id.action_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent gallery = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.png");
        // A 40×30 PNG is returned as the gallery pick, with distinct sides so the uploaded
        // dimensions can be checked in order.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        TestServer.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = TestServer.last(Http.upLoad_headPic);
        assertEquals("1", sent.get("userId"));
        Bitmap received = TestServer.picture(sent.get("photo"));
        // The server decodes the uploaded photo to the same 40×30 size.
        assertEquals("40x30", received.getWidth() + "x" + received.getHeight());
        // the reply's address is stored, and the info screen loads it
        assertEquals(sent.get("photo"), SpUtils.getUserInfo().getPhoto());
        TestServer.idleUntil(() -> TestServer.fetched(sent.get("photo")));
    }

    @Test
    public void theQrCodeHoldsTheUsersCode() throws Exception {
        Activity info = open(USER, USER);
        click(info, R.id.rl_me_2code);
        Activity code = Robolectric.buildActivity(ActivityShow2Code.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertTrue(shows(code, "张伟"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_2code)).getDrawable()).getBitmap();
        // The QR bitmap's ARGB pixels are read row by row into one array, which ZXing's luminance
        // source needs before `QRCodeReader` can decode it.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code holds `Utils.getEncrypt` of the user id "1", not the plain id.
        assertEquals(Utils.getEncrypt("1"), text);
    }
}
