/*
 * Lets the user edit one profile value chosen by an integer tag, or change the phone number when
 * the tag is 3. createByTag packs the tag and the old value into the Intent, and onCreate uses the
 * tag to pick the title and to show either the text field with its toolbar confirm button or the
 * phone-change panel. Confirming the text returns it in the "new" result extra. In the phone
 * panel, getCheckCode requests an SMS code and starts a countdown kept in timer, which onDestroy
 * cancels. upDataPhone then posts the new phone, the code and the password through
 * Md5EncryptionHelper, and on success sets the same "new" extra.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Selection;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.utils.Md5EncryptionHelper;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.yuntongxun.ecdemo.widget.EditTextWithClearBtn;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 邮箱和个人简介修改界面
 */
@ContentView(R.layout.activity_for_change_content)
public class ActivityForChangeContent extends ActivityBase {
    @ViewInject(R.id.btn_check_code)
    private TextView btn_check_code;
    @ViewInject(R.id.et_change)
    EditTextWithClearBtn et_change;
    /**
     * Titles are indexed by tag, so a tag outside the array's range makes titles[tag] in onCreate
     * throw ArrayIndexOutOfBoundsException.
     */
    String[] titles;
    @ViewInject(R.id.toolbar_right)
    public TextView toolbar_right;
    @ViewInject(R.id.et_password)
    public EditTextWithClearBtn et_password;
    @ViewInject(R.id.et_change_newPhone)
    public EditTextWithClearBtn et_change_newPhone;
    @ViewInject(R.id.et_check_code)
    public EditTextWithClearBtn et_check_code;
    @ViewInject(R.id.ll_change_Phone)
    public LinearLayout ll_change_Phone;
    private String old;
    /**
     * The tag is 0 when the extra is missing. Tag 1 gets email validation, tag 2 a five-line field
     * limited to 50 characters, and tag 3 the phone panel.
     */
    public int tag;

    /**
     * A null old value is stored as "", so onCreate's setText receives an empty string rather than
     * null.
     */
    public static Intent createByTag(Context context, int tag, String old) {
        Intent intent = new Intent(context, ActivityForChangeContent.class);
        intent.putExtra("tag", tag);
        intent.putExtra("old", old == null ? "" : old);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.title_for_edit_content);
        tag = getIntent().getIntExtra("tag", 0);
        old = getIntent().getStringExtra("old");
        if (tag == 3) {
            toolbar_right.setVisibility(View.GONE);
            et_change.setVisibility(View.GONE);
            ll_change_Phone.setVisibility(View.VISIBLE);
        } else {
            toolbar_right.setVisibility(View.VISIBLE);
            et_change.setVisibility(View.VISIBLE);
            ll_change_Phone.setVisibility(View.GONE);
        }
        setToolbar_title(titles[tag]);
        et_change.setText(old);
        // Moves the cursor to the end of the prefilled text, so typing continues the old value.
        Selection.setSelection(et_change.getText(), et_change.getText().length());
        if (tag == 2) {
            et_change.setSingleLine(false);
            et_change.setLines(5);
            // The filter is set after setText, so it limits new input only and does not shorten a
            // prefilled value that is already longer than 50 characters.
            et_change.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }

    }

    @Event({R.id.toolbar_right,
            R.id.toolbar_left,
            R.id.btn_check_code,
            R.id.btn_change_commit})
    private void Click(View view) {
        switch (view.getId()) {

            case R.id.btn_check_code:
                getCheckCode();
                break;
            case R.id.btn_change_commit:
                upDataPhone();
                break;
            case R.id.toolbar_right:
                String change = et_change.getText().toString().trim();
                // Only tag 1 is validated. On a bad email the break leaves the screen open with
                // the text unchanged, and every other tag returns its text as is.
                if (tag == 1) {
                    if (!Util.checkEmail(change)) {
                        showToast("邮箱格式错误");
                        break;
                    }
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("new", change));
                finish();
                break;
            case R.id.toolbar_left:
                onBackPressed();
                break;

        }
    }

    private CountDownTimer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further countdown ticks from reaching btn_check_code once the activity
        // is gone. The null check covers the case where no code was ever requested.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Nothing is validated locally, and the server's "code" field decides the outcome. Code 0 sets
     * RESULT_OK with the new phone, any other code shows the server's "msg", and a response that
     * cannot be parsed is only printed.
     */
    public void upDataPhone() {
        final String changePhone = et_change_newPhone.getText().toString().trim();   //新的电话
        final String msgCode = et_check_code.getText().toString().trim(); //验证码
        final String password = et_password.getText().toString().trim();  //密码
        RequestParams params = Utils.getParams(Http.HOST + Http.HTTP_UpPhone); //传递的参数
        params.addBodyParameter("msgCode", "" + msgCode);
        params.addBodyParameter("phone", "" + changePhone);
        params.addBodyParameter("password", Md5EncryptionHelper.getPwdMD5(password));
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // finish is not called here, so the result reaches the caller only when
                        // the user leaves the screen.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("new", changePhone));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.showToast(ActivityForChangeContent.this, "手机号修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * The 60-second countdown starts before the request is sent. The SMS goes to the phone stored
     * in SpUtils user info, not to the number typed in et_change_newPhone.
     */
    public void getCheckCode() {
        timer = Util.timer(btn_check_code, 60);
        String mobile = SpUtils.getUserInfo().getPhone();
        Http.SendSMS(mobile, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException shows the wif_err message. Other errors, and successful
                // sends, show nothing.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Util.showToast(ActivityForChangeContent.this, getString(R.string.wif_err));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
