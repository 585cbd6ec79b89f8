/*
 * Lets the user write a message-board post and send it to the server, or open the list of past
 * posts. A tap on commit trims the text, refuses an empty result with a toast, and otherwise hands
 * it to commitMsg, which posts it as msgContent. The isCommit flag stops a second post from
 * starting while one is still pending, and it is cleared in onFinished. A reply with code 0 closes
 * the screen. Any other code shows the server's msg, and unparsable JSON or a network error shows
 * a failure toast.
 */
package cn.ixrevel.guanaijiajia.ui.advice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_board_edit)
public class ActivityMessageBoardEdit extends ActivityBase {

    @ViewInject(R.id.et_message)
    EditText et_message;
    private boolean isCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the value is already in place when the base class's
        // setup runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_message_title);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bitmap's own
        // pixel width and height are used as its bounds.
        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        toolbar_title.setCompoundDrawables(drawable, null, null, null);
        toolbar_title.setCompoundDrawablePadding(10);
        setToolbar_title(R.string.title_message_board);
    }


    @Event({R.id.iv_msg_commit, R.id.iv_msg_history})
    private void msgClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg_commit:
                // Trimmed so that a message of only spaces or newlines counts as empty and is
                // refused below.
                String msg = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("内容为空");
                    return;
                }
                commitMsg(msg);
                break;
            case R.id.iv_msg_history:
                startActivity(new Intent(this, ActivityMessageHistory.class));
                break;
            default:
                break;
        }
    }

    private void commitMsg(String msg) {
        // Taps made while a post is pending are dropped silently rather than queued.
        if (!isCommit) {
            isCommit = true;
            RequestParams params = Utils.getParams(Http.HOST + "/messageBoard/addMessageBoard");
            params.addBodyParameter("msgContent", msg);
            x.http().post(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("提交留言==" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // Code 0 is treated as success; for any other code the server's msg text
                        // is shown and the screen stays open with the text intact.
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            showToast("提交成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("提交失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("提交留言error==" + ex.toString());
                    showToast("提交失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs after onSuccess or onError, so the commit button works again
                    // whichever way the request ended.
                    isCommit = false;
                }
            });
        }
    }
}
