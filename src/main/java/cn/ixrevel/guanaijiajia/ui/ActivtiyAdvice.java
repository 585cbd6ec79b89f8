/*
 * Sends the text from one input box to the server as user feedback. A tap on submit posts the text
 * with the stored user's id; a zero code shows a toast and closes the screen, any other code shows
 * the server's msg. The left button only closes the screen.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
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

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_advice)
public class ActivtiyAdvice extends BaseActivity {
    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.et_advice)
    public EditText et_advice;
    @ViewInject(R.id.btn_submit_adv)
    public Button btn_submit_adv;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_acionbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the annotated views into the fields above; they are only used after this call.
        x.view().inject(this);
        tv_title.setText(R.string.system_retroaction);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        // Colours the title text and the action bar.
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
        btn_submit_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdcice();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setAdcice() {
        final String advice = et_advice.getText().toString();
        // Only an empty string is rejected; the text is not trimmed, so spaces alone are sent.
        if (!"".equals(advice) && advice != null) {
            RequestParams entity = new RequestParams(Http.HOST + Http.upLoad_advice);
            // A multipart post: userId, read from the stored user info, goes in the query string
            // and the feedback text in the body.
            entity.setMultipart(true);
            entity.addQueryStringParameter("userId", SpUtils.getUserInfo().getUserId()+"");
            entity.addBodyParameter("msgContent", advice);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    byte[] bytes = result.getBytes();
                    JSONObject object = null;
                    try {
                        // The response text is encoded to bytes and decoded again as UTF-8 before
                        // it is parsed as JSON.
                        String succes = new String(bytes, "UTF-8");
                        object = new JSONObject(succes);
                        int code=object.getInt("code");
                        // Code 0 means success: a toast, then the screen closes; any other code
                        // shows the server's msg and keeps the screen open.
                        if(code==0){
                            Util.showToast(ActivtiyAdvice.this,"反馈成功");
                            finish();
                        }else {
                            Util.showToast(ActivtiyAdvice.this,object.getString("msg"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    // Every failure, HTTP or not, shows the exception message in a long toast
                    // using the application context.
                    Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Util.showToast(this,"请输入正确反馈");
        }
    }
}
