/*
 * Password change screen. The button first checks the three trimmed fields locally: none may be
 * empty, each must have at least 6 characters, and the new and confirm fields must match. The
 * first failing rule is shown next to the confirm field. Only after all checks pass does upPwd
 * send the stored user email with the old and new password through Http.Resetpwd. A JSON reply
 * with code 0 shows success and closes the screen, and any other code shows the server's msg.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;

import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.fragment_udatep)
public class ActivityUpPwd extends BaseActivity {


    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_acionbar;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_uppwd)
    Button btn_uppwd;
    @ViewInject(R.id.ed_oldpwd)
    EditText ed_oldpwd;
    @ViewInject(R.id.ed_newpwd)
    EditText ed_newpwd;
    @ViewInject(R.id.ed_qrpwd)
    EditText ed_qrpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated fields through xUtils before the next lines read them.
        x.view().inject(this);
        tv_title.setText(R.string.system_uppwd);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));

        btn_uppwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpwd = ed_oldpwd.getText().toString().trim();
                String newpwd = ed_newpwd.getText().toString().trim();
                String qrpwd = ed_qrpwd.getText().toString().trim();
                if (!TextUtils.isEmpty(oldpwd) && !TextUtils.isEmpty(newpwd) &&!TextUtils.isEmpty(qrpwd)){
                    // Lengths are counted after trimming, so "  abc12 " has 5 characters and is
                    // rejected.
                    if (oldpwd.length()<6||newpwd.length()<6||qrpwd.length()<6){
                        Util.showSimple(ed_qrpwd,"密码长度最少为6位");
                    }else {
                        // The match check runs only after all three lengths pass. The user
                        // therefore sees one message at a time, in the order empty, too short,
                        // mismatch.
                        if (newpwd.equals(qrpwd)){
                            upPwd();
                        }else {
                            Util.showSimple(ed_qrpwd,"两次密码不一致");
                        }
                    }

                }else {
                    Util.showSimple(ed_qrpwd,"密码不能为空");
                }
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改密码 网络请求
     */
    public void upPwd(){
        // Reads the fields again instead of taking arguments. When called from the click handler,
        // they hold the values that were just checked.
        String oldpwd = ed_oldpwd.getText().toString().trim();
        String newpwd = ed_newpwd.getText().toString().trim();
        // The account is identified by the email in the user info stored by SpUtils.
        Http.Resetpwd(SpUtils.getUserInfo().getUserEmail(), oldpwd, newpwd, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                byte[] bytes = result.getBytes();
                try {
                    String utf8 = new String(bytes,"UTF-8");
                    // If the text is not valid JSON or lacks a code field, a JSONException is
                    // thrown. It is only printed, so the screen stays open with no message.
                    JSONObject object = new JSONObject(utf8);
                    int code = object.getInt("code");
                    if (code==0){
                        ToastUtil.showMessage("密码修改成功");
                        finish();
                    }else {
                        Util.showSimple(ed_qrpwd,object.getString("msg"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
                // Every failure, from HTTP or otherwise, shows the exception message in a long
                // toast. The toast uses the application context, so it does not depend on this
                // activity still being open.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request also gets a toast, so the user knows the change did not go
                // through.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }




}
