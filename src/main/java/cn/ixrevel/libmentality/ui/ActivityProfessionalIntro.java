/*
 * Introduces one evaluation before the user takes it. init reads the EvaluationModel passed as
 * "data" and shows its image at once. postHttp then posts to that model's detail URL, and when the
 * response code is "0", setData fills in the name, end time and HTML description. The start button
 * opens ActivityProfessionalWeb with the test URL and name taken from that detail response.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.EapClientActionModel;
import cn.ixrevel.libmentality.bean.EvaluationModel;
import cn.ixrevel.libmentality.util.LibUtils;
import cn.ixrevel.libmentality.widget.CircleImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityProfessionalIntro  extends ActivityBase {

    private Button eva_question;
    private TextView eva_title;
    private TextView eva_content;
    private WebView eva_web;
    private String detailUrl;
    EvaluationModel data;
    private CircleImageView eva_icon;

    @Override
    public int getLayoutID() {
        return R.layout.activity_professional_intro;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        postHttp();
    }

    public  void init(){
        data = (EvaluationModel) getIntent().getSerializableExtra("data");
        // Without the "data" extra the activity is finished, and none of the views or detailUrl
        // are set up.
        if(data == null){
            finish();
        }else{
            setToolbar_title(data.getEvaluationName());
            detailUrl = data.getDetailUrl();
            eva_title = findViewById(R.id.eva_title);
            eva_content = findViewById(R.id.eva_content);
            eva_question = findViewById(R.id.eva_question);
            eva_icon = findViewById(R.id.eva_icon);
            eva_web = findViewById(R.id.eva_web);
            // One image host is swapped for another in the URL before loading; other URLs pass
            // through unchanged.
            String url = data.getEvaluationImg().replace("media.vendor2.example","client.vendor.example");

            ImageLoader.getInstance().displayImage(url, eva_icon, LibUtils.getHeaderOption());

        }


    }

    private void setData(final EapClientActionModel model){

        toolbar_title.setText(model.getEvaluationName());
        eva_title.setText(model.getEvaluationName());
        // The content line shows the evaluation's end time from the detail response.
        eva_content.setText(model.getEndTime());
        eva_web.loadDataWithBaseURL(null,model.getEvaluationDescription(),"text/html","utf-8",null);
        // The button only gets a listener after the detail loads, so the test URL it passes always
        // comes from this response.
        eva_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityProfessionalIntro.this,ActivityProfessionalWeb.class);
                intent.putExtra("testUrl",model.getTestUrl());
                intent.putExtra("name",model.getEvaluationName());
                startActivity(intent);
            }
        });
    }

    public void postHttp() {

        // detailUrl is the per-evaluation URL from the intent's model, so each intro fetches its
        // own detail.
        RequestParams params = LibUtils.getParams(detailUrl);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);
                    // The code is compared as a string, so "0" passes whether the JSON holds it as
                    // text or as a number. Any other code is ignored without a message, as are the
                    // parse failures caught below.
                    if (TextUtils.equals("0", object.getString("code"))) {
                        EapClientActionModel model =
                                new Gson().fromJson(object.getString("data"), EapClientActionModel.class);
                        setData(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast, and the page keeps the image and title
                // already set by init.
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }




}
