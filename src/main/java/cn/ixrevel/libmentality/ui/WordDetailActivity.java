/*
 * Shows one text article. onCreate reads its id from the "ID" extra, then init sets up the
 * inherited web view and the title, and finally calls loadWordDetail. Its success callback fills
 * the toolbar title, the date line and the web view. init calls loadWordDetail last because that
 * method needs wordId and tv_he_date to be set first.
 */
package cn.ixrevel.libmentality.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.WordDetailModel;
import cn.ixrevel.libmentality.util.LibUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 文字资讯文章详情
 */
public class WordDetailActivity extends ActivityBaseWebView{

    private int wordId;
    protected WordDetailModel mWordDetailModel;
    private TextView tv_he_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "ID" extra gives 0, which is still sent as wordId.
        wordId = getIntent().getIntExtra("ID",0);
        init();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_worddetail;
    }

    @SuppressLint("JavascriptInterface")
    private void init(){
        tv_he_date = findViewById(R.id.tv_he_date);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The single-column layout and a default font size of 40 apply to the HTML loaded into the
        // view later.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(40);

        setToolbar_title("文字资讯");
        loadWordDetail();


    }

    public void loadWordDetail(){
        String url="http://api.company.example/app/tblword/getWordDetail";
        RequestParams params = LibUtils.getParams(url);
        // All parameters go as strings in the form body, and pageIndex and pageSize are fixed
        // values sent with every request.
        params.addBodyParameter("wordId",wordId+"");
        params.addBodyParameter("pageIndex","0");
        params.addBodyParameter("pageSize","2000");
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogUtil.i("=="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // A missing "data" object makes getJSONObject throw a JSONException, which
                        // the catch below only prints.
                        mWordDetailModel = new Gson().fromJson(jsonObject.getJSONObject("data").toString(),WordDetailModel.class);
                        setToolbar_title(mWordDetailModel.getWordTitle());
                        // SimpleDateFormat.format accepts only a Date or a Number, so
                        // getModifieDate must return one of those.
                        tv_he_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(mWordDetailModel.getModifieDate()));
                        webView.loadDataWithBaseURL(null,mWordDetailModel.getWordContent(),"text/html","utf-8",null);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only network-level failures show this toast; a non-zero code shows the server's
                // own message instead.
                showToast("获取数据失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
