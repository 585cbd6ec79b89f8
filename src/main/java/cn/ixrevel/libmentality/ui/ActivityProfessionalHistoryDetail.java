/*
 * Shows the result of one past evaluation and lets the user download its report as a PDF. onCreate
 * reads the ScaleHistoryModel passed as "data" and posts its record id to the detail URL from the
 * stored user info. On success, setData fills the title, action text, HTML description and image,
 * and wires the button to downLoad. downLoad saves the report under LibUrl.getDownPdf() and shows
 * progress in a lazily built dialog; on success, showPdf hands the file to another app through an
 * ACTION_VIEW intent, with isDown, dialog and downPath shared between these steps.
 */
package cn.ixrevel.libmentality.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.HistoryDetailModel;
import cn.ixrevel.libmentality.bean.ScaleHistoryModel;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityProfessionalHistoryDetail extends ActivityBase {

    private Button eva_question;
    private TextView eva_title;
    private TextView eva_content;
    private WebView eva_web;
    private ScaleHistoryModel data;
    private String testerCordId;
    private ImageView eva_icon;
    /**
     * True while a report download is running. Both the success and the error callback clear it,
     * so the button can start a new download afterwards.
     */
    private boolean isDown = false;
    private ProgressDialog dialog;
    private TextView tv_percent, tv_show;
    /**
     * Set by downLoad before the request starts and read by showPdf once it has finished.
     */
    private String downPath;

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

    public void init() {
        data = ((ScaleHistoryModel) getIntent().getSerializableExtra("data"));
        // Concatenating with an empty string turns the id into text, which is used both in the
        // request query and in the saved file name.
        testerCordId = data.getTesterCordId() + "";
        eva_title = findViewById(R.id.eva_title);
        eva_content = findViewById(R.id.eva_content);
        eva_question = findViewById(R.id.eva_question);
        eva_web = findViewById(R.id.eva_web);
        eva_icon = findViewById(R.id.eva_icon);
        setToolbar_title(data.getEvaluationName());
        eva_question.setText("查看评估报告");
    }

    private void setData(final HistoryDetailModel model) {
        setToolbar_title(model.getEvalutaionName());
        eva_title.setText(model.getEvalutaionName());
        eva_content.setText(model.getReportAction());
        eva_web.loadDataWithBaseURL(null, model.getEvaluationDescription(), "text/html", "utf-8", null);
        String pic = model.getEvaluationImg();
        // The detail response may carry no image, in which case the list record's image is used
        // instead.
        if (TextUtils.isEmpty(pic)) {
            pic = data.getEvaluationImg();
        }

        if (!TextUtils.isEmpty(pic) && !pic.startsWith("http:")) {
            pic = "http://client.vendor.example/" + pic;
        }
        ImageLoader.getInstance().displayImage(pic, eva_icon, LibUtils.getHeaderOption());

        // The listener is only attached once the detail has loaded, so tapping the button before
        // that does nothing.
        eva_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoad(model);
            }
        });
    }

    public void postHttp() {

        // The record id is appended to the stored detail URL as a testrecordId query parameter
        // after an "&".
        RequestParams params = LibUtils.getParams(LibSpUtils.getUserInfo().historyEvaDetailUrl + "&testrecordId=" + testerCordId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);

                    // A non-zero code shows the server's msg. Any JSON or parsing failure is only
                    // printed, leaving the page without detail data.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        HistoryDetailModel model = new Gson().fromJson(object.getString("data"), HistoryDetailModel.class);
                        setData(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    private void downLoad(HistoryDetailModel model) {

        // The dialog and its two progress labels are built on the first tap and kept in fields;
        // later taps just show the same dialog again.
        if (dialog == null) {
            dialog = new ProgressDialog(ActivityProfessionalHistoryDetail.this);
            dialog.setCancelable(true);
            dialog.show();
            View view = LayoutInflater.from(ActivityProfessionalHistoryDetail.this)
                    .inflate(R.layout.progress_custom_down, null);
            dialog.setContentView(view);
            tv_percent = view.findViewById(R.id.tv_percent);
            tv_show = view.findViewById(R.id.tv_show);
        } else {
            dialog.show();
        }

        // A tap during a running download only reopens the progress dialog and does not start a
        // second request.
        if (isDown) {
            return;
        }
        isDown = true;
        RequestParams params = new RequestParams(model.getDownUrl());
        // The file name is the record id plus a fixed suffix, so downloading the same report again
        // writes to the same path.
        downPath = LibUrl.getDownPdf() + "/" +  testerCordId + "QWE.pdf";
        params.setSaveFilePath(downPath);
        // deleteOnExit marks the path for removal when the virtual machine exits normally.
        new File(downPath).deleteOnExit();
        LogUtil.i("下载报告地址==" + model.getDownUrl() + "\n本地路径=" + downPath);
        x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Totals under 1 KB, including a zero or negative length, skip the update, which
                // also avoids dividing by zero. For example, total 204800 and current 51200 give
                // labels of "25%" and "50/200k".
                if (total < 1024) {
                    return;
                }
                tv_percent.setText(current * 100 / total + "%");
                tv_show.setText(current / 1024 + "/" + total / 1024 + "k");
            }

            @Override
            public void onSuccess(File file) {
                // Both outcomes reset isDown and close the dialog first, so a later tap can
                // download again.
                isDown = false;
                dialog.dismiss();
                showPdf();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isDown = false;
                dialog.dismiss();
                showToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void showPdf() {
        File f = new File(downPath);
        // A missing or empty file is reported with a toast instead of being opened.
        if (!f.exists() || f.length() == 0) {
            showToast("下载报告异常");
            return;
        }
        // If no installed app handles the PDF type, startActivity throws, and the failure is shown
        // as a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.open_app_pdf_fail));

        }
    }
}
