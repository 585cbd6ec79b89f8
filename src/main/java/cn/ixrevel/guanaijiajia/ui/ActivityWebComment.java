/*
 * Shows one content item as a page: an HTML body in a WebView header, like and dislike counts, a
 * comment box, and below them a paged list of comments. The intent's type picks the mode and the
 * server codes. Types 16 to 19 are activity mode: a join button appears, the screen registers with
 * EventBus, and refresh reloads only the page content. Every other type is notification mode: the
 * like bar appears and refresh reloads the comment list through the base class. The loaded content
 * object is shared: it gates the like buttons and receives their flags. Three boolean flags each
 * block a repeat request while one is in flight.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.WebComment;
import cn.ixrevel.guanaijiajia.bean.WebContent;
import cn.ixrevel.guanaijiajia.fragment.FragmentDiaApplyInfo;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout holds the recycler view base_rv and the refresh layout srf_layout from the base
 * class; the web page, buttons and comment box live in a header row added to the adapter.
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityWebComment extends ActivityBaseRefresh<WebComment> implements View.OnClickListener {
    private WebView web_simple;
    TextView tv_zan, tv_cai, tv_submit;
    TextView tv_text_length;
    EditText et_comment;
    private int id;
    private String unionId;
    private String ckId;
    /**
     * True while a like or dislike request is in flight; every callback of that request sets it
     * back to false.
     */
    private boolean isZan=false;
    /**
     * Stops a second comment post while one is pending; reset in every callback.
     */
    private boolean isSubmitComment = false;
    /**
     * Stops repeat join requests; reset in onFinished of the join request.
     */
    private boolean isJoining = false;
    /**
     * Parsed result of getWebContent; null until the first load succeeds, and the like buttons do
     * nothing while it is null.
     */
    private WebContent content;
    @ViewInject(R.id.layout_root)
    LinearLayout layout_root;
    int type;
    /**
     * Set in initHeader: false for types 16 to 19, true otherwise; it decides what onRefresh
     * reloads.
     */
    private boolean isNotification;
    /**
     * The three server codes below are set from type in init and stay 0 for types that init does
     * not list.
     */
    private int caiType;
    private int zanType;
    private int commentType;


    /**
     * 根据这个方法启动
     *
     * @param context
     * @param title
     * @param id
     * @param type
     * @return
     */
    public static Intent create(Context context, String title, int id, int type, String unionId) {
        Intent intent = new Intent(context, ActivityWebComment.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("Id", id);
        intent.putExtra("unionId", unionId);
        return intent;
    }
    /**
     * Same extras as create, but puts ckId in place of unionId, which makes joinActivity send
     * ckId.
     */
    public static Intent createCk(Context context, String title, int id, int type, String ckId) {
        Intent intent = new Intent(context, ActivityWebComment.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("Id", id);
        intent.putExtra("ckId", ckId);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees false while its onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        // layout_root is injected from the layout, so it is only touched after super.onCreate has
        // run.
        layout_root.setFitsSystemWindows(true);

    }

    @Override
    protected void changeSomething() {
        // init must run first: initHeader and getWebContent read type, id and the server codes
        // that it sets.
        init();
        View header = LayoutInflater.from(this).inflate(R.layout.header_web_comment, base_rv, false);
        initHeader(header);
        getWebContent();
        // Each row shows a comment's photo, user name, text and creation time.
        adapter = new MySimpleRvAdapter<WebComment>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_web_comment;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, WebComment data) {
                holder.setImageUri(R.id.iv_head, data.getUserPhoto(), Utils.getHeaderOption());
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setText(R.id.tv_comment_content, data.getComment());
                try {
                    // getCreateDate is passed to Date(long) as epoch milliseconds and shown with a
                    // 24-hour hour:minute pattern; any exception is printed and the date text is
                    // left unset.
                    holder.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getCreateDate())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        adapter.addHeader(header);
    }

    @Override
    protected Class<WebComment> getParseClass() {
        return WebComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Parameters for the comment list at getUrl: the item id and commentType, both sent as
        // strings.
        params.addBodyParameter("infoId", id + "");
        params.addBodyParameter("infoType", commentType + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/comment/selectcomment";
    }

    //初始化
    private void init() {
        setToolbar_title(getIntent().getStringExtra("title"));
        // Both factories always put title, type and Id; each puts only one of unionId and ckId, so
        // the other reads as null here.
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getInt("Id");
        unionId = getIntent().getStringExtra("unionId");
        ckId= getIntent().getStringExtra("ckId");
        // Maps the screen type to three server codes: commentType for listing and posting
        // comments, zanType for likes (also sent as IntoType when loading content), caiType for
        // dislikes. For example, type 5 gives 25, 30 and 31. Types 18 and 19, and any other
        // unlisted value, leave all three at 0.
        switch (type) {
            case 4:
                commentType = 27;
                zanType = 38;
                caiType = 39;
                break;
            case 5:
                commentType = 25;
                zanType = 30;
                caiType = 31;
                break;
            case 16:
                commentType = 28;
                zanType = 42;
                caiType = 43;
                break;
            case 17:
                commentType = 23;
                zanType = 34;
                caiType = 35;
                break;
            // All three codes are equal here, which affects how httpZan tells a like from a
            // dislike.
            case 521:
                commentType = 101;
                zanType = 101;
                caiType = 101;
                break;
            default:
                break;

        }
    }





    //headerView的初始化
    private void initHeader(View view) {
        web_simple = view.findViewById(R.id.web_simple);
        // initWeb must run after web_simple is found in the header.
        initWeb();
        tv_zan = view.findViewById(R.id.tv_zan);
        tv_cai = view.findViewById(R.id.tv_cai);
        tv_text_length = view.findViewById(R.id.tv_text_length);
        et_comment = view.findViewById(R.id.et_comment);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_cai.setOnClickListener(this);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length, so "  ab " counts as 2; the text itself is not cut.
                tv_text_length.setText(getString(R.string.format_text_length_140, s.toString().trim().length()));
            }
        });
        // Types 16 to 19 show the join button and register for the "apply" event that joinActivity
        // handles. Setting isNotification to false makes onRefresh reload only the page content.
        // All other types show the like and dislike bar instead.
        switch (type) {
            case 16:
            case 17:
            case 18:
            case 19:
                view.findViewById(R.id.tv_join_activity).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_join_activity).setOnClickListener(this);
                EventBus.getDefault().register(this);
                loading.set(true);
                isNotification = false;
                break;
            default:
                isNotification = true;
                view.findViewById(R.id.layout_comment_zan).setVisibility(View.VISIBLE);

                break;
        }
    }

    //webView的初始化
    private void initWeb() {
        WebSettings mWebSettings = web_simple.getSettings();

        // JavaScript and DOM storage are on for the loaded HTML. The GBK default encoding applies
        // only when a page gives none; getWebContent passes utf-8 explicitly.
        mWebSettings.setJavaScriptEnabled(true);
        //设置启用或禁用缩放。默认值为 true。
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("GBK");
        //设置WebView支持多窗口。
        mWebSettings.setSupportMultipleWindows(true);
        //自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);

        web_simple.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("url===" + url);
                // Only logs the URL and keeps the default loading behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //		使WebView具备下载功能
        web_simple.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,

                                        long contentLength) {
                // Only http and https links are handed to another app with ACTION_VIEW; null and
                // other schemes are ignored.
                if ((url != null) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zan:// 点赞
                if (content != null) {
                    // Liking and disliking exclude each other: if either flag is 1, both buttons
                    // only show a toast.
                    if (content.isLike != 1 && content.isUnLike != 1) {
                        httpZan(zanType);
                    } else {
                        showToast("你已经点过赞了");
                    }
                }
                break;
            case R.id.tv_cai://踩一脚
                if (content != null) {
                    if (content.isLike != 1 && content.isUnLike != 1) {
                        httpZan(caiType);
                    } else {
                        showToast("你已经踩过拉");
                    }
                }
                break;
            case R.id.tv_submit: // 提交评论
                // The keyboard is hidden before the check; text that is empty after trimming, such
                // as "   ", is rejected with a toast.
                Utils.hiddenInputMethod(this, et_comment);
                String str = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    sendComment(str);
                } else {
                    showToast("内容不能为空");
                }
                break;
            case R.id.tv_join_activity:
                // The dialog's choice comes back to this screen through the "apply" event handled
                // by joinActivity.
                new FragmentDiaApplyInfo().show(getSupportFragmentManager(), "apply_activity");
                break;
        }
    }

    /*点赞*/
    private void httpZan(final int type) {
        if (!isZan) {
            isZan=true;
            RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addTblLike");
            params.addBodyParameter("infoId", id + "");
            params.addBodyParameter("infoType", type + "");
            // The owner user id is always sent as "0".
            params.addBodyParameter("infoOwnerUserId", 0 + "");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isZan=false;
                    LogUtil.i("success==" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-zero code shows the server's msg and changes nothing locally.
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // On success, only the shown count (stored count plus one) and the
                            // matching flag change; content's counts stay as loaded. With type 521
                            // zanType and caiType are both 101, so a dislike also takes this first
                            // branch and is shown as a like.
                            if (type == zanType) {
                                tv_zan.setText((content.like_count + 1) + "");
                                content.isLike = 1;
                                showToast("点个赞");
                            } else if (type == caiType) {
                                tv_cai.setText((content.unlike_count + 1) + "");
                                content.isUnLike = 1;
                                showToast("踩一脚");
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
                    isZan=false;
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    isZan=false;
                }

                @Override
                public void onFinished() {
                    isZan=false;
                }
            });
        }
    }

    //发表评论
    private void sendComment(String str) {
        // Posts a comment under commentType; a second tap while this is pending does nothing.
        if (!isSubmitComment) {
            isSubmitComment = true;
            RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
            params.addBodyParameter("infoId", id + "");
            params.addBodyParameter("infoType", commentType + "");
            params.addBodyParameter("infoOwnerUserId", 0 + "");
            params.addBodyParameter("comment", str);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("发表评论结果==" + result);
                    isSubmitComment = false;
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // On success the box is cleared and onRefresh reloads: the comment
                            // list in notification mode, or only the page content in activity
                            // mode.
                            et_comment.setText("");
                            showToast("评论成功！");
                            onRefresh();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("发表评论失败");
                    isSubmitComment = false;
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    isSubmitComment = false;
                }

                @Override
                public void onFinished() {
                    isSubmitComment = false;
                }
            });
        }
    }

    //加载内容
    private void getWebContent() {
        // Loads the page body and the counts. The item id goes as Id, zanType as IntoType and
        // commentType as infoTypeCom; the response is parsed into WebContent.
        RequestParams params = Utils.getParams(Http.HOST + Http.getExerciseNotice);
        params.addBodyParameter("Id", id + "");
        params.addBodyParameter("IntoType", zanType + "");
        params.addBodyParameter("infoTypeCom", commentType + "");

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                content = new Gson().fromJson(data, WebContent.class);
                if (content != null) {
                    // A null base URL loads the HTML as inline data, decoded as utf-8.
                    web_simple.loadDataWithBaseURL(null, content.exerciseContent, "text/html", "utf-8", null);
                    tv_zan.setText(content.like_count + "");
                    tv_cai.setText(content.unlike_count + "");
                }
            }

            @Override
            public void onFinished() {
                // In activity mode onRefresh reaches this method directly, so the refresh spinner
                // is stopped here.
                if (!isNotification) {
                    srf_layout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Notification mode reloads the comment list through the base class; activity mode reloads
        // only the page content.
        if (isNotification) {
            super.onRefresh();
        } else {
            getWebContent();
        }
    }


    //报名活动
    @Subscriber(tag = "apply")
    public void joinActivity(String reason) {
        LogUtil.i("apply---------" + reason + " unionid=" + unionId + "exerciseId=" + id+"ckId"+ckId);
        if (!isJoining) {
            isJoining = true;
            RequestParams params = Utils.getParams(Http.HOST + "/union/addUserUnionExercise");
            // unionId is sent when the intent has that key (screens built by create), even if its
            // value is null; otherwise ckId is sent (createCk).
            if(getIntent().hasExtra("unionId")){
                params.addBodyParameter("unionId", unionId);
            }else if(getIntent().hasExtra("ckId")){
                params.addBodyParameter("ckId", ckId);
            }
            params.addBodyParameter("exerciseId", id + "");
            params.addBodyParameter("applyDesc", reason + "");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    // On success the join button is disabled, so the user cannot sign up twice
                    // from this screen.
                    findViewById(R.id.tv_join_activity).setEnabled(false);
                    showToast("报名成功！");
                }

                @Override
                public void onFinished() {
                    isJoining = false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering runs for every type, including those that never registered; exceptions
        // here are printed, not thrown.
        try{
            EventBus.getDefault().unregister(this);
            web_simple.removeAllViews();
            web_simple.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
