/*
 * Shows one e-book's introduction page, with cover, title, author, intro text, like and dislike
 * counts and a bookshelf button, plus a paged comment list and a comment box. When the tag extra
 * is 0, the book passed in the Intent is drawn at once; getHotEbook then fetches the server's
 * record for the same id and redraws the page from it. Comments load ten per page starting at page
 * 1, and the next page is requested when the scroll view reports reaching its bottom; posting a
 * comment, or a RESULT_OK return, reloads from page 1. Each request has its own busy flag, so a
 * tap while that request is pending is ignored. The reader screen posts its current chapter on the
 * event bus, and that number is used when reading is opened again.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.EschoolCommentAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.bean.ESchoolComment;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.view.ScrollBottomScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 简介
 * Activity
 */
@ContentView(R.layout.activity_ebook_intro)
public class ActivityEbookIntro extends ActivityBase {
    @ViewInject(R.id.sv)
    ScrollBottomScrollView sv;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;
    @ViewInject(R.id.tv_ebook_name)
    TextView tv_ebook_name;
    @ViewInject(R.id.tv_author)
    TextView tv_author;
    @ViewInject(R.id.tv_keyword)
    TextView tv_keyword;
    @ViewInject(R.id.tv_intro)
    TextView tv_intro;
    @ViewInject(R.id.tv_zan)
    TextView tv_zan;
    @ViewInject(R.id.tv_cai)
    TextView tv_cai;
    @ViewInject(R.id.tv_put_mybook)
    TextView tv_put_mybook;
    @ViewInject(R.id.lv_comment)
    ListView lv_comment;
    @ViewInject(R.id.et_comment)
    TextView et_comment;
    @ViewInject(R.id.tv_submit)
    TextView tv_submit;
    @ViewInject(R.id.tv_text_length)
    TextView tv_text_length;

    private EschoolCommentAdapter adapter;
    /**
     * Busy flag for httpZan: set before the post and cleared in onSuccess and onError, so taps
     * while a like or dislike request is in flight do nothing.
     */
    private boolean isZan = false;
    /**
     * pageNum is the comment page last requested, starting at 1; scrollBottom raises it before a
     * request, and failed requests lower it back, never below 1.
     */
    public int pageSize = 10, pageNum = 1;
    /**
     * Set to true only after a page returns at least pageSize items; a short or empty page stops
     * bottom-scroll loading until a later load returns a full page.
     */
    public boolean canLoadMore = false;
    /**
     * Guards getComment so that only one comment request runs at a time; cleared in onSuccess and
     * onError.
     */
    public boolean isLoadingComment = false;
    /**
     * All comments loaded so far, in page order: page 1 replaces the contents, later pages append,
     * and the adapter is given this same list after each successful load.
     */
    public ArrayList<ESchoolComment> commentlists = new ArrayList<>();

    //为0时直接用传入的电子书初始化页面
    private int tag;
    //是否正在提交评论
    private boolean isSubmitComment = false;
    //是否正在加入我的书架
    private boolean isAddMyBook = false;
    //电子书
    ESchoolBook eschoolBook;

    //从阅读页面返回过来的我正在阅读
    public static final String TAG_QUIT_READ = "quit_read";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so quit_read receives the chapter the
        // reader posts while this page exists.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the chapter the reader was on when back was pressed; tv_read then opens at that
     * chapter instead of chapter 1.
     */
    @Subscriber(tag = TAG_QUIT_READ)
    public void quit_read(int ebookListId) {
        eschoolBook.viewListId = ebookListId;
    }

    private void init() {
        setToolbar_title("电子书简介");
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the visibility test and the counter use the trimmed text, so spaces alone
                // count as empty; for example, "  ab " shows submit and a length of 2.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_submit.setVisibility(View.INVISIBLE);
                } else {
                    tv_submit.setVisibility(View.VISIBLE);
                }
                tv_text_length.setText(getString(R.string.format_text_length_140, s.toString().trim().length()));
            }
        });

        // Without the book there is no id for any request, so the page closes before any listener
        // or request is set up.
        eschoolBook = (ESchoolBook) getIntent().getSerializableExtra("eSchoolBook");
        if (eschoolBook == null) {
            finish();
        } else {
            tag = getIntent().getIntExtra("tag", 0);
            // With tag 0 the passed book fills the views now; with any other tag the views stay
            // empty until getHotEbook's response calls initData.
            if (tag == 0) {
                initData();
            }
            sv.setHeightChangeListener(new ScrollBottomScrollView.HeightChangeListener() {
                @Override
                public void heightChange(int sv_height, int sv_top) {
                    // The handler is detached during its own scrollBy and reattached afterwards,
                    // so a height change caused by that scroll cannot re-enter it.
                    sv.setHeightChangeListener(null);
                    LinearLayout layout_comment = findViewById(R.id.layout_comment);
                    // Scrolls so that the bottom of the submit button, in scroll-content
                    // coordinates, meets the bottom of the visible area; for example, a submit
                    // bottom of 300 in a comment layout at 900, with sv_top 100 and sv_height 800,
                    // scrolls by 300.
                    sv.scrollBy(0, tv_submit.getBottom() + layout_comment.getTop() - sv_top - sv_height);
                    sv.setHeightChangeListener(this);
                }
            });
            // The comment list is set up after the early finish check, because getComment reads
            // eschoolBook.id.
            initListView();
            getHotEbook();
        }

    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Fills every view from eschoolBook, so it can run again after getHotEbook replaces the
        // object; the keyword line is always left blank.
        ImageLoader.getInstance().displayImage(eschoolBook.ebookCover, iv_cover, Utils.getEbookOption());
        tv_ebook_name.setText(eschoolBook.ebookTitle);
        tv_author.setText(eschoolBook.ebookAuthor);
        tv_keyword.setText("");
        tv_intro.setText(eschoolBook.ebookContent);
        tv_zan.setText(eschoolBook.likeCount + "");
        tv_cai.setText(eschoolBook.unLikeCount + "");
        // An isfavious of 1 means the book is already on the shelf, so the button is disabled with
        // the already-added text; any other value enables it.
        if (eschoolBook.isfavious == 1) {
            tv_put_mybook.setEnabled(false);
            tv_put_mybook.setText(getString(R.string.ebook_intro_have_put_my_book));
        } else {
            tv_put_mybook.setEnabled(true);
            tv_put_mybook.setText(getString(R.string.ebook_intro_put_my_book));
        }
    }

    @Event({R.id.tv_zan, R.id.tv_cai, R.id.tv_read, R.id.tv_go_catalog, R.id.tv_put_mybook, R.id.tv_submit})
    private void click_intro(View view) {
        switch (view.getId()) {
            case R.id.tv_zan: {  //点赞
                // Liking and disliking are exclusive: either flag being 1 blocks both buttons, so
                // one vote in total is allowed per page state.
                if (eschoolBook.isLike == 1 || eschoolBook.isUnLike == 1) {
                    showToast("你已经点过赞了");
                } else {
                    httpZan(6);
                }
            }
            break;
            case R.id.tv_cai: {  //踩
                if (eschoolBook.isUnLike == 1 || eschoolBook.isLike == 1) {
                    showToast("你已经踩过拉");
                } else {
                    httpZan(7);
                }
            }
            break;
            case R.id.tv_read: {  //我正在阅读
                // A viewListId of 0 means no chapter is recorded, so reading starts at chapter 1;
                // otherwise it resumes at the chapter that quit_read stored.
                startActivity(new Intent(this, ActivityEbookRead.class)
                        .putExtra("ebookId", eschoolBook.id)
                        .putExtra("ebookListId", (eschoolBook.viewListId == 0) ? 1 : eschoolBook.viewListId));
            }
            break;
            case R.id.tv_go_catalog: { //直达目录
                startActivity(new Intent(this, ActivityEbookCatalog.class)
                        .putExtra("ebookId", eschoolBook.id));
            }
            break;
            case R.id.tv_put_mybook: { //放入书架
                addMybook();
            }
            break;
            case R.id.tv_submit: { //提交评论
                // The keyboard is hidden before the emptiness check, so it closes even when only
                // the empty-content toast follows.
                Utils.hiddenInputMethod(this, et_comment);
                String str = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    sendComment(str);
                } else {
                    showToast("内容不能为空");
                }
            }
            break;
        }
    }

    /**
     * 点赞(type=6) 踩(type=7)
     *
     * @param type
     */
    private void httpZan(final int type) {
        // A second tap while a vote is pending is dropped rather than queued; the type decides
        // which counter and flag change on success.
        if (!isZan) {
            isZan = true;
            String url = Http.HOST + "/tblAdvisory/addTblLike";
            RequestParams params = Utils.getParams(url);
            params.addQueryStringParameter("infoId", eschoolBook.id);
            params.addQueryStringParameter("infoType", type + "");//6点赞 7踩
            params.addQueryStringParameter("infoOwnerUserId", "0");
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess====" + result);
                    String resultText = result;
                    isZan = false;
                    byte[] bytes = resultText.getBytes();
                    try {
                        resultText = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(resultText);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            if (type == 6) {//点赞
                                // The view shows the stored count plus one, while likeCount itself
                                // stays unchanged; for example, a stored 12 shows 13. Setting
                                // isLike to 1 then blocks both vote buttons.
                                tv_zan.setText((eschoolBook.likeCount + 1) + "");
                                eschoolBook.isLike = 1;
                                showToast("点个赞");
                            } else if (type == 7) {//踩
                                // Mirrors the like branch: the display shows unLikeCount plus one,
                                // and isUnLike set to 1 blocks both buttons.
                                tv_cai.setText((eschoolBook.unLikeCount + 1) + "");
                                eschoolBook.isUnLike = 1;
                                showToast("踩一脚");
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError====" + ex.toString());
                    // Only the busy flag is reset, so the counts and vote flags stay as they were
                    // and the user may try again.
                    isZan = false;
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


    private void initListView() {
        sv.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                // The page number rises only when the last page was full and nothing is loading;
                // for example, after page 1 returns 10 items, the next bottom scroll asks for page
                // 2.
                if (canLoadMore && !isLoadingComment) {
                    pageNum++;
                    getComment();
                }
            }
        });
        adapter = new EschoolCommentAdapter(this);
        lv_comment.setAdapter(adapter);
        // The first load uses the initial pageNum of 1.
        getComment();
    }


    /**
     * 获取评论接口
     */
    public void getComment() {
        // When a load is already running, the call does nothing, including calls from sendComment
        // and onActivityResult after they reset pageNum to 1.
        if (!isLoadingComment) {
            isLoadingComment = true;
            String url = Http.HOST + "/comment/selectcomment";
            RequestParams params = Utils.getParams(url);
            params.addBodyParameter("pageSize", pageSize + "");
            params.addBodyParameter("pageNum", pageNum + "");
            params.addBodyParameter("infoId", eschoolBook.id + "");
            params.addBodyParameter("infoType", "4");
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess====" + result);
                    isLoadingComment = false;
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                            // Undone as in onError, so the same page is asked for again.
                            if (pageNum > 1) pageNum--;
                        } else {
                            List<ESchoolComment> temp = GsonTools.fromJsonArray(object.getString("data"), ESchoolComment.class);
                            if (temp != null && temp.size() > 0) {
                                // Page 1 replaces the list, which is how a reset to pageNum 1
                                // refreshes the comments instead of appending duplicates.
                                if (pageNum == 1) {
                                    commentlists.clear();
                                }
                                commentlists.addAll(temp);
                                // A full page, such as 10 of 10, allows another request; a short
                                // page, such as 7 of 10, marks the end of the comments.
                                if (temp.size() >= pageSize) {
                                    canLoadMore = true;
                                } else {
                                    canLoadMore = false;
                                }
                            } else {
                                // An empty page also ends loading; the adapter still receives the
                                // unchanged list.
                                canLoadMore = false;
                            }
                            adapter.setLists(commentlists);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pageNum > 1) pageNum--;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError====" + ex.toString());
                    isLoadingComment = false;
                    // Undoes the increment from scrollBottom, so the next bottom scroll asks for
                    // the same page; for example, a failed page 3 returns pageNum to 2, and the
                    // next scroll requests page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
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


    /**
     * 评论接口
     *
     * @param str 评论内容
     */
    private void sendComment(String str) {
        // The busy flag stops a double tap from posting the same comment twice while the first
        // post is pending.
        if (!isSubmitComment) {
            isSubmitComment = true;
            String url = Http.HOST + "/comment/addcomment";
            RequestParams params = Utils.getParams(url);
            params.addBodyParameter("infoId", eschoolBook.id);
            params.addBodyParameter("infoType", "4");
            params.addBodyParameter("infoOwnerUserId", "0");
            params.addBodyParameter("comment", str);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess====" + result);
                    isSubmitComment = false;
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // Clearing the box fires the text watcher, which hides submit and sets
                            // the counter to 0.
                            et_comment.setText("");
                            showToast("评论成功！");
                            // The new comment appears by reloading from page 1, which clears and
                            // refills commentlists.
                            pageNum = 1;
                            getComment();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError====" + ex.toString());
                    isSubmitComment = false;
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


    /**
     * 收藏到我的书架
     */
    private void addMybook() {
        // The busy flag keeps repeated taps from sending more than one shelf request at a time.
        if (!isAddMyBook) {
            isAddMyBook = true;
            String url = Http.HOST + "/ebookfavious/addEbookFavious";
            RequestParams params = Utils.getParams(url);
            params.addBodyParameter("version", "1.0");
            params.addBodyParameter("ebookId", eschoolBook.id);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess====" + result);
                    isAddMyBook = false;
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // The local flag is updated as well, so a later initData keeps the
                            // button disabled.
                            eschoolBook.isfavious = 1;
                            showToast("加入书架成功！");
                            tv_put_mybook.setEnabled(false);
                            tv_put_mybook.setText("已加入书架");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError====" + ex.toString());
                    isAddMyBook = false;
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

    /**
     * 获取最新eBook数据
     */
    public void getHotEbook() {
        // Unlike the other requests, this one has no busy flag; init calls it once per page
        // creation.
        String url = Http.HOST + "/ebook/getEbookList";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("ebookId", eschoolBook.id);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        List<ESchoolBook> temp = GsonTools.fromJsonArray(object.getString("data"), ESchoolBook.class);
                        if (temp != null && temp.size() > 0) {
                            // The first entry replaces the passed book entirely, so vote flags,
                            // counts, isfavious and viewListId afterwards come from this response;
                            // an empty list keeps the passed book.
                            eschoolBook = temp.get(0);
                            initData();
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
                showToast("获取数据失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code reloads comments from page 1 when the result is RESULT_OK; other result
        // codes do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                pageNum = 1;
                getComment();
                break;
        }
    }
}
