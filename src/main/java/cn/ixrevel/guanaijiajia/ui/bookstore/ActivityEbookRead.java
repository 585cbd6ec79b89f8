/*
 * Shows the text of one chapter of an e-book and moves between chapters. The book id and the
 * starting chapter number come from the Intent; getContent fetches that chapter, and the pre and
 * next buttons change the number by one before fetching again. When a fetch is rejected, returns
 * no data or fails, the change is undone using step, so the number matches the text on screen. On
 * back, the current chapter number is posted on the event bus for the intro page, which reopens at
 * that chapter later.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EbookChapterContent;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 内容页面
 * Activity
 */
@ContentView(R.layout.activity_ebook_read)
public class ActivityEbookRead extends ActivityBase {

    @ViewInject(R.id.tv_content)
    TextView tv_content;
    /**
     * Chapter number sent with each request; it is 0 when the Intent has no ebookListId extra.
     */
    private int ebookListId;
    private String ebookId;
    private EbookChapterContent ebookChapterContent;
    // The step of the last pre (-1) or next (1) tap, undone when its chapter does not come.
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());  //使TextView可以滑动
        ebookListId = getIntent().getIntExtra("ebookListId", 0);
        ebookId = getIntent().getStringExtra("ebookId");
        EventBus.getDefault().register(this);
        getContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Event({R.id.tv_pre, R.id.tv_next})
    private void read_click(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
               // Chapter 1 is treated as the first, so pre stops there; next has no upper bound
               // and relies on the server returning an error or an empty list past the last
               // chapter.
               if (ebookListId <= 1) {
                   showToast("已经是第一章了");
               } else {
                   step = -1;
                   --ebookListId;
                   getContent();
               }
                break;
            case R.id.tv_next:
                step = 1;
                ++ebookListId;
                getContent();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, so the intro page's quit_read stores this chapter for
        // its read button.
        EventBus.getDefault().post(ebookListId, ActivityEbookIntro.TAG_QUIT_READ);
        super.onBackPressed();
    }

    /**
     * Each call sends the current ebookListId and ebookId; on success only the first entry of the
     * returned data is shown.
     */
    private void getContent() {
        String url = Http.HOST + "/ebooklist/getEbookContent";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("ebookListId", ebookListId + "");
        params.addBodyParameter("ebookId", ebookId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        Toast.makeText(ActivityEbookRead.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The rejected step is undone so the number matches the chapter on screen.
                        // For example, at 5, next requests 6, and a rejection returns to 5.
                        ebookListId -= step;
                    } else {
                        List<EbookChapterContent> temp = GsonTools.fromJsonArray(object.getString("data"), EbookChapterContent.class);
                        if (temp != null && temp.size() > 0) {
                            ebookChapterContent = temp.get(0);
                            setToolbar_title(ebookChapterContent.ebook_list_title);
                            tv_content.setText(ebookChapterContent.ebook_list_content);
                            // The scroll is reset to the top, so a new chapter does not open at
                            // the previous chapter's scroll position.
                            tv_content.setScrollY(0);
                        } else {
                            // An empty data list undoes the step as a rejection does, so the
                            // number stays on the chapter on screen.
                            showToast("没有更多内容了");
                            ebookListId -= step;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                // step starts at 0, so a failure on the first load from onCreate leaves the number
                // unchanged; after a next tap from 5, a failure returns it to 5.
                ebookListId -= step;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
