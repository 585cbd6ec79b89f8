/*
 * Shows one post as a fixed header above a refreshable list of its comments and lets the user post
 * a new comment. The base refresh class drives loading: changeSomething builds the header and row
 * adapter, then getUrl, getParams and getParseClass supply the endpoint, the body and the row type
 * for CircleComment. Both the list request and the send request identify the post by id and by
 * mediaType plus one. A successful send returns the text to the caller through setResult and
 * closes the screen.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterCircle;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.CircleComment;
import cn.ixrevel.guanaijiajia.bean.CircleData;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.EmojiUtils;
import cn.ixrevel.guanaijiajia.utils.SmileUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_circle_comment)
public class ActivityCircleComment extends ActivityBaseRefresh<CircleComment> {

    @ViewInject(R.id.ll_facechoose)
    private View ll_facechoose;

    @ViewInject(R.id.et_sendmessage)
    private EditText et_sendmessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while that call runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    CircleData data;

    @Override
    protected void changeSomething() {
        setToolbar_title("评论");
        // The post arrives as a serializable extra under "data"; without it the screen closes at
        // once and no header or adapter is built.
        data = (CircleData) getIntent().getSerializableExtra("data");
        if(data == null){
            finish();
        } else {
            View head = LayoutInflater.from(this).inflate(R.layout.head_circle_comment, base_rv, false);
            RecyclerView rv_head = head.findViewById(R.id.rv_circle_comment_head);
            rv_head.setLayoutManager(new LinearLayoutManager(this));
            // AdapterCircle takes a list, so the single post is wrapped in a one-item list for the
            // nested header RecyclerView.
            ArrayList<CircleData> temp = new ArrayList<>();
            temp.add(data);
            rv_head.setAdapter(new AdapterCircle(false, false, temp));

            EmojiUtils emojiUtils = new EmojiUtils(et_sendmessage, this);
            emojiUtils.initEmoji(findViewById(R.id.vp_contains));
            adapter = new MySimpleRvAdapter<CircleComment>() {
                @Override
                public int layoutId(int viewType) {
                    return R.layout.privatechatdotcommentlistxml;
                }

                @Override
                public void handleData(MyRvViewHolder holder, int position, CircleComment data) {
                    holder.setText(R.id.tv_privatechatdotcomment_name, data.getUserName());
                    holder.setText(R.id.tv_privatechatdotcomment_time, Utils.getDate(data.getCreateDate()));
                    // Comment text is passed through SmileUtils so that the emoji codes inserted
                    // by the picker are shown as images.
                    holder.setText(R.id.tv_privatechatdotcomment_info, SmileUtils.getSmiledText(context, data.getComment()));
                    holder.setImageUri(R.id.iv_privatechatdotcomment_head, data.getUserPhoto());
                }
            };
            // The header sits above the comment rows inside the same base list.
            adapter.addHeader(head);
        }
    }

    @Override
    protected Class<CircleComment> getParseClass() {
        return CircleComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("infoId", "" + data.getId());
        // Example: a post with mediaType 0 is sent as infoType "1"; the same mapping is used when
        // a comment is saved.
        params.addBodyParameter("infoType", "" + (data.getMediaType() + 1));
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getMsgComment;
    }

    @Event({R.id.btn_face, R.id.btn_send})
    private void commentClick(View view) {
        // The keyboard is hidden for both buttons, so opening the emoji panel never stacks with
        // the soft keyboard.
        Utils.hiddenInputMethod(this,et_sendmessage);
        switch (view.getId()) {
            case R.id.btn_face:
                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else ll_facechoose.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_send:
                ll_facechoose.setVisibility(View.GONE);
                // Trimmed text is checked, so a message of only spaces is rejected with a toast
                // instead of being sent.
                String content = et_sendmessage.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("发表内容不能为空");
                } else sendComment(content);
                break;
        }
    }

    /**
     * Set while a save request is in flight, so that repeated taps on send cannot post the same
     * comment twice.
     */
    private boolean isSending;
    private void sendComment(final String content) {
        if (!isSending) {
            isSending = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.saveMsgComment);
            params.addBodyParameter("infoId", "" + data.getId());
            params.addBodyParameter("comment", content);
            params.addBodyParameter("infoOwnerUserId", "" + data.getUserId());
            params.addBodyParameter("infoType", "" + (data.getMediaType() + 1));
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    showToast("发表评论成功");
                    et_sendmessage.setText("");
                    // The caller receives RESULT_OK with the posted text under "publish", and the
                    // screen closes only after the server accepts the comment.
                    setResult(RESULT_OK, new Intent().putExtra("publish", content));
                    finish();
                }

                @Override
                public void onFinished() {//请求结束后允许再次发送
                    super.onFinished();
                    // Cleared in onFinished, which xUtils calls after both success and failure, so
                    // a failed send can be retried.
                    isSending = false;
                }
            });
        }

    }

}
