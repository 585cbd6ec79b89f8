/*
 * Shows one welfare item: an image carousel, an HTML description in a WebView, the stock count and
 * end date, and a button that opens an exchange confirmation dialog. onCreate registers for bus
 * events, reads the id, name and type extras, and loads the detail; the button becomes enabled
 * only once a detail has arrived. A confirmed exchange comes back as a TAG_EXCHANGE event and is
 * posted to the server with score = count × unit score. On success the activity posts
 * TAG_UPDATESCORE so the welfare home reloads the score, then reloads its own detail to show the
 * new stock.
 */
package cn.ixrevel.guanaijiajia.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ImagePagerAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ExchangeGoodInfo;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareDetail;
import cn.ixrevel.guanaijiajia.fragment.FragmentExchangeConfirm;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 福利和发行详情
 */
@ContentView(R.layout.activity_welfare_detail)
public class ActivityWelfareDetail extends ActivityBase {

    @ViewInject(R.id.tv_good_name)
    TextView tv_good_name;
    @ViewInject(R.id.layout_date)
    LinearLayout layout_date;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_end_date)
    TextView tv_end_date;
    @ViewInject(R.id.tv_good_intro)
    WebView tv_good_intro;
    @ViewInject(R.id.tv_click)
    TextView tv_click;
    @ViewInject(R.id.autoVP)
    AutoScrollViewPager autoVP;
    @ViewInject(R.id.circle_indicator)
    CirclePageIndicator circlePageIndicator;

    /**
     * Null until the first detail request succeeds; the exchange dialog and exchangeGood both read
     * it.
     */
    private MemberWelfareDetail detail;
    private int id;
    /**
     * Chooses the button label and the success toast; it defaults to 0 when the intent carries no
     * type.
     */
    int type;//0是福利，1是发行

    public final static String TAG_EXCHANGE = "ActivityWelfareDetail_exchange";
    /**
     * Posted by exchangeGood and received by ActivityMemberWelfare.update_score.
     */
    public final static String TAG_UPDATESCORE = "update_score";

    public static Intent createByType(Context context, int type, int id, String name) {
        Intent intent = new Intent(context, ActivityWelfareDetail.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * This overload sets no type extra, so init reads the default type 0.
     */
    public static Intent createByType(Context context, int id, String name) {
        Intent intent = new Intent(context, ActivityWelfareDetail.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any TAG_EXCHANGE event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        getEmpwelfareDetail();
    }

    private void init() {
        setToolbar_title(getIntent().getStringExtra("name"));
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            tv_click.setText(R.string.welfare_detail_click_show1);
        } else {
            tv_click.setText(R.string.welfare_detail_click_show2);
        }

        //设置WebView属性，能够执行Javascript脚本
        WebSettings mWebSettings = tv_good_intro.getSettings();
        // A zero background color and alpha let the screen behind show through the description.
        tv_good_intro.setBackgroundColor(0);
        tv_good_intro.getBackground().setAlpha(0);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("GBK");// 设置文本编码
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        tv_good_intro.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//在跳转和网页加载其他网址的时候调用
                // Returns the default result, so links keep loading inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        tv_good_intro.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https downloads are handed to an external viewer; any other
                // scheme, or a null URL, is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }


    @Override
    protected void onPause() {
        autoVP.stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        autoVP.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no exchange event reaches a destroyed WebView; destroy errors are
        // caught so super.onDestroy still runs.
        EventBus.getDefault().unregister(this);
        try {
            tv_good_intro.removeAllViews();
            tv_good_intro.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscriber(tag = TAG_EXCHANGE)
    public void exchange(ExchangeGoodInfo info) {
        exchangeGood(info);
    }

    @Event(value = {R.id.tv_click})
    private void detail_click(View view) {
        switch (view.getId()) {
            case R.id.tv_click://点击兑换
                // Passes the loaded detail to the dialog; the button is enabled only after a
                // detail has loaded.
                FragmentExchangeConfirm.getInstance(detail).show(getSupportFragmentManager(), "confirm");
                break;
        }
    }

    /**
     * Prevents concurrent detail requests; cleared in onFinished whether the request succeeds or
     * fails.
     */
    private boolean isLoading = false;

    private void getEmpwelfareDetail() {
        if (!isLoading) {
            isLoading = true;
            RequestParams params = Utils.getParams(Http.HOST + "/empwelfare/getEmpwelfareDetail");
            // The id comes from the intent and is 0 if none was given.
            params.addBodyParameter("id", id + "");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    try {
                        List<MemberWelfareDetail> temp = GsonTools.fromJsonArray(data, MemberWelfareDetail.class);
                        if (temp != null) {
                            // An empty or unparsable response leaves detail unchanged and the
                            // button state as it was.
                            if (temp.size() > 0) {
                                detail = temp.get(0);
                                tv_click.setEnabled(true);
                                updateDetail();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    isLoading = false;
                }
            });
        }
    }

    //填充具体的内容
    private void updateDetail() {
        try {
            // The HTML is loaded with a null base URL, so relative links in it have no base to
            // resolve against.
            tv_good_intro.loadDataWithBaseURL(null, detail.welfare_desc, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        layout_date.setVisibility(View.VISIBLE);
        tv_count.setText(getString(R.string.format_good_count, detail.welfare_count));
        tv_end_date.setText(getString(R.string.format_good_end_date, detail.welfare_endtime));

        if (!TextUtils.isEmpty(detail.welfare_bigimg)) {
            // Image URLs are semicolon-separated; for example "a.jpg;b.jpg" gives two slides and a
            // starting item of 20000.
            String[] arr = detail.welfare_bigimg.split(";");
            List<String> lib = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                lib.add(arr[i]);
            }

            //设置轮播图
            autoVP.setAdapter(new ImagePagerAdapter<String>(this, lib).setInfiniteLoop(true));
            autoVP.setInterval(5000);
            autoVP.startAutoScroll();
            // A large multiple of the slide count lets the carousel be swiped backwards from the
            // start.
            autoVP.setCurrentItem(lib.size() * 10000);
            //设置小圆点
            circlePageIndicator.size = lib.size();
            circlePageIndicator.setViewPager(autoVP);
            circlePageIndicator.setRadius(10);//小圆点半径
            circlePageIndicator.setStrokeWidth(2);//圆点描边宽度
            circlePageIndicator.setStrokeColor(Color.WHITE);//圆点描边颜色
        }
    }

    /**
     * Draws nothing until the bitmap is set, then draws it at the top-left with the drawable's
     * paint.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * An Html.ImageGetter that returns an empty URLDrawable at once and fills it in when the image
     * loader finishes.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView mTextView) {
            this.mTextView = mTextView;
        }

        @Override
        public Drawable getDrawable(String source) {
            final URLDrawable urlDrawable = new URLDrawable();
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LogUtil.i("===" + loadedImage.getWidth() + "==" + loadedImage.getHeight() + "===" + imageUri);
                    LogUtil.i("=====" + getResources().getDisplayMetrics().widthPixels);
                    urlDrawable.bitmap = loadedImage;
                    // The bounds match the bitmap's pixel size, so the image is not scaled to the
                    // view.
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                    mTextView.invalidate();
                    // Setting the same text again makes the TextView lay out again with the new
                    // drawable bounds.
                    mTextView.setText(mTextView.getText());
                }
            });

            return urlDrawable;
        }
    }

    /**
     * Needs detail to be loaded, since it reads its id and unit score.
     */
    private void exchangeGood(ExchangeGoodInfo info) {
        if (!exchanging) {
            exchanging = true;
            RequestParams params = Utils.getParams(Http.HOST + "/empwelfare/addUserEmpwelfare");
            params.addBodyParameter("empId", detail.id + "");
            params.addBodyParameter("count", info.count + "");
            // Total score is the quantity times the unit score; for example, 3 × 50 sends 150.
            params.addBodyParameter("score", info.count * detail.welfare_score + "");
            params.addBodyParameter("userAddress", info.address);
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    if (type == 1) {//竞购
                        showToast("抢购成功");
                    } else {
                        showToast("兑换成功");
                    }
                    // Lets the welfare home refresh the score, then reloads this detail so the new
                    // stock count shows.
                    EventBus.getDefault().post("update", TAG_UPDATESCORE);
                    getEmpwelfareDetail();
                }

                @Override
                public void onFinished() {
                    exchanging = false;
                }
            });
        }
    }

    /**
     * Blocks a second exchange while one is in flight; reset in onFinished.
     */
    private boolean exchanging = false;

}
