/*
 * Settings screen covering font size, password change, cache clearing, an about page, update
 * check, feedback and logout. At creation it reads the last known version info from SpUtils and
 * compares it with the installed version name, both to show a red dot and to decide whether the
 * update row offers a download. Two FragmentPrompt dialogs report back through okClick: tag 0
 * clears the cache and tag 1 downloads the update. The download saves the APK under the app
 * download path and checks its package name and signatures against the installed app before
 * handing it to the installer.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.bean.MyVersionInfo;
import cn.ixrevel.guanaijiajia.fragment.FragmentDiaFont;
import cn.ixrevel.guanaijiajia.fragment.FragmentPrompt;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;
import cn.ixrevel.guanaijiajia.utils.DataCleanManager;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.sage.imagechooser.FragmentDiaOkCancel;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置界面
 */
@ContentView(R.layout.activity_system)
public class ActivitySystem extends ActivityBase implements FragmentPrompt.PromptClickListener {

    private FragmentPrompt clearFragment;
    private FragmentPrompt checkFragment;
    /**
     * This default instance stays only until onCreate replaces it with the stored version info.
     * The upgrade row and okClick both read this field.
     */
    private MyVersionInfo version = new MyVersionInfo();
    ProgressDialog progressDialog;

    @ViewInject(R.id.iv_new_version)
    ImageView iv_new_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.system_title);


        version = SpUtils.getVersions();
        // The red dot shows when the stored latest version is above the installed version name.
        if (isNewer(Utils.getVerName(), version.getVersion())) {
            iv_new_version.setVisibility(View.VISIBLE);
        }

        // Registered here and unregistered in onDestroy, so the bus holds this activity only while
        // it is alive.
        EventBus.getDefault().register(this);

    }

    /**
     * Runs when a "recreate_activity" event is posted. The String payload is ignored, and recreate
     * rebuilds the activity and its views.
     */
    @Subscriber(tag = "recreate_activity")
    public void recreate_activity(String result) {
        recreate();
    }

    /**
     * Compares the names part by part between the dots, numbers by value (1.10 is above 1.9), other
     * parts as text; when all shared parts are equal, the longer name is the higher one.
     */
    private static boolean isNewer(String installed, String latest) {
        // The split is on a literal dot. For example, "1.9.2" against "1.10" has an equal first
        // part, then 9 is below 10, so the result is true. "2.0" against "2.0.1" has all shared
        // parts equal, and the installed name is shorter, so the result is also true.
        String[] a = installed.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < a.length && i < b.length; i++) {
            // BigInteger keeps long numeric parts from overflowing. If either part has a
            // non-digit, String ordering is used instead, so "0b" ranks below "1".
            int c = a[i].matches("\\d+") && b[i].matches("\\d+")
                    ? new BigInteger(a[i]).compareTo(new BigInteger(b[i])) : a[i].compareTo(b[i]);
            if (c != 0) return c < 0;
        }
        return a.length < b.length;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A single xUtils Event binding sends the taps from all seven ids to this switch.
     */
    @Event({R.id.re_font_size, R.id.re_uppwd, R.id.re_qingchu, R.id.re_women, R.id.re_upgrad, R.id.re_retroaction, R.id.btn_exit})
    private void inClick(View view) {
        switch (view.getId()) {
            case R.id.re_font_size:
                FragmentDiaFont.create().show(getSupportFragmentManager(), "show font");
                break;
            case R.id.re_uppwd:
                startActivity(new Intent(this, ActivityUpPwd.class));
                break;
            case R.id.re_qingchu:
                showClear();
                break;
            case R.id.re_women:
                startActivity(new Intent(this, ActivityHealthWeb.class).putExtra("title", getString(R.string.system_women)).putExtra("url", "http://app.example/Media/h5/about/"));
                break;
            case R.id.re_upgrad:
                // Uses the same comparison as onCreate. The update prompt only appears when the
                // stored version is higher; otherwise a toast says this is already the latest.
                if (isNewer(Utils.getVerName(), version.getVersion())) {
                    showCheck();
                } else {
                    Toast.makeText(this, "当前为最新版本!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.re_retroaction:
                startActivity(new Intent(this, ActivtiyAdvice.class));
                break;
            case R.id.btn_exit:
                loginOut();
                break;

        }
    }

    // 清除缓存
    private void clearCache() {
        DataCleanManager.cleanInternalCache(this);
    }


    private void showClear() {
        // The prompt is created once and reused. Its tag 0 is what okClick receives when the user
        // confirms.
        if (clearFragment == null) {
            clearFragment = FragmentPrompt.create(0);
            clearFragment.setPromptClickListener(this);
        }
        clearFragment.show(getSupportFragmentManager(), "clear");
    }

    @Override
    public void okClick(int tag) {
        // The tag is the number passed to FragmentPrompt.create, which tells the two reused
        // prompts apart.
        switch (tag) {
            case 0:
                clearCache();
                break;
            case 1:
                downloading(version.getDownUrl());
                break;
        }
    }

    @Override
    public void cancelClick(int tag) {
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // The sign-off runs only from the dialog's confirm button. It logs out through the chat
        // SDK manager and ends the analytics profile.
        FragmentDiaOkCancel.create("温馨提示", "是否退出登陆?").setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverrideSDKManager.getManager().login_out();
                MobclickAgent.onProfileSignOff();
            }
        }).show(getSupportFragmentManager(), "login_out");
    }

    //  检查更新提示

    private void showCheck() {
        if (checkFragment == null) {
            checkFragment = FragmentPrompt.create(1);
            checkFragment.setPromptClickListener(this);
        }
        checkFragment.show(getSupportFragmentManager(), "check");
    }


    private void downloading(String url) {
        LogUtil.i("url=========" + url);
        // The file name is the text after the last slash, so a URL ending in "/app/release.apk"
        // gives "release.apk".
        String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
        String downPath = CommonPath.getApkDownPath() +"/"+fileName;
        LogUtil.i("down path==" + downPath);
        RequestParams params = new RequestParams(url);
        // xUtils writes the response body straight to this path and passes that File to onSuccess.
        params.setSaveFilePath(downPath);

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is built when the request starts, so onLoading and onSuccess depend
                // on onStarted having run first.
                progressDialog= new ProgressDialog(ActivitySystem.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("下载中...");
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Sizes are shown in kilobytes so they fit in an int. A total of 5,242,880 bytes
                // gives a max of 5120, and 1,048,576 bytes received gives a progress of 1024.
                progressDialog.setMax((int) (total/1024));
                progressDialog.setProgress((int) (current/1024));
            }

            @Override
            public void onSuccess(File result) {
                try {
                    progressDialog.dismiss();
                    File apk = new File(result.getPath());
                    // The installer runs only when hasSameSignature accepts the file. Otherwise a
                    // toast reports a failed package check and the downloaded file stays where it
                    // was saved.
                    if (!hasSameSignature(apk)) {
                        Toast.makeText(ActivitySystem.this, "安装包校验失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Util.install(apk, MyApplication.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Without onStarted (a download cancelled before it starts) there is no dialog.
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
    }

    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package info of the downloaded archive, with its signatures, without
            // installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, carries no signatures, or declares another
            // package name, before the installed app is consulted.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so every signature must match, in the
            // same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
