/*
 * Lets the user edit the remark stored for one friend. onCreate reads a FriendSimpleInfo from the
 * "data" intent extra and closes the screen at once when it is missing; otherwise it shows the
 * right toolbar button and fills the edit box with the current remark. Tapping that button posts
 * the trimmed text with the friend id to the update-friend endpoint. The integer reply picks the
 * toast, and then the screen closes.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.FriendSimpleInfo;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_remark)
public class ActivitySetRemark extends ActivityBase {

    @ViewInject(R.id.et_remark)
    EditText et_remark;
    @ViewInject(R.id.toolbar_right)
    public TextView toolbar_right;

    FriendSimpleInfo data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a serialized FriendSimpleInfo. Every later step, including update,
        // reads the friend id from this field.
        data = (FriendSimpleInfo) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
        } else {
            toolbar_right.setVisibility(View.VISIBLE);
            setToolbar_title(R.string.title_set_remark);
            et_remark.setText(data.getRemark());
            // Moves the caret past the last character so typing adds to the existing remark; a
            // 4-character remark puts the caret at position 4.
            Selection.setSelection(et_remark.getText(), et_remark.getText().length());
        }
    }

    @Event({R.id.toolbar_right, R.id.toolbar_left})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // Because the text is trimmed, a remark made only of spaces is sent as an empty
                // string.
                update(et_remark.getText().toString().trim());
                break;
        }
    }

    private void update(String remark) {
        RequestParams params = Utils.getParams(Http.HOST + Http.updateFriend);
        params.addBodyParameter("id", data.getFriendsId() + "");
        params.addBodyParameter("remark", remark);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                // The reply is read as a bare integer. 0 means the two users are not friends, and
                // any other value counts as success.
                Integer temp = GsonTools.changeGsonToBean(data, Integer.class);
                if (temp == 0) {
                    showToast("非好友，无法修改");
                } else {
                    showToast("修改成功");
                }
                // The activity closes after either outcome, so a refused change also leaves the
                // screen.
                ActivitySetRemark.this.finish();
            }
        });
    }
}
