/*
 * Static helpers used across screens: email and mobile-number checks, a countdown that locks a
 * code button, toast and Snackbar messages, one shared loading dialog, network checks,
 * screenshots, time formatting, and routing from module codes to screens. Routing works in two
 * layers. starActivity asks getIntent, which builds intentMap once through getMap and afterwards
 * only looks codes up. goModelDetail builds a fresh detail Intent for each recommended item. The
 * loading dialog lives in the static diaLog field, so showProgressFor and cancelProgressFor act on
 * the same single dialog.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.bean.RecommendItem;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;
import cn.ixrevel.guanaijiajia.ui.WspActivity;
import cn.ixrevel.guanaijiajia.ui.advice.ActivityMessageBoardEdit;
import cn.ixrevel.guanaijiajia.ui.bookstore.ActivityESchool;
import cn.ixrevel.guanaijiajia.ui.bookstore.ActivityEbookIntro;
import cn.ixrevel.guanaijiajia.ui.choose.ChooseActivity;
import cn.ixrevel.guanaijiajia.ui.choose.ResearchQuestionnaireActivity;
import cn.ixrevel.guanaijiajia.ui.club.ActivityStarClub;
import cn.ixrevel.guanaijiajia.ui.friendcircle.ActivityCircle;
import cn.ixrevel.guanaijiajia.ui.function.Activityvideo;
import cn.ixrevel.guanaijiajia.ui.function.MembershipActivity;
import cn.ixrevel.guanaijiajia.ui.laws.ActivityMyLaws;
import cn.ixrevel.guanaijiajia.ui.member.ActivityWelfareDetail;
import cn.ixrevel.guanaijiajia.ui.mentalityhealth.ActivityMentalityHealth;
import cn.ixrevel.guanaijiajia.ui.mood.MyFeelingActivity;
import cn.ixrevel.guanaijiajia.ui.music.MainMusicActivity;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;
import cn.ixrevel.guanaijiajia.ui.step.ActivityRunDetail;
import cn.ixrevel.guanaijiajia.ui.step.ActivityRunMainDetail;
import cn.ixrevel.guanaijiajia.ui.themeActivity.ActivityEmployeActivity;
import cn.ixrevel.guanaijiajia.ui.vote.CompanyVoteActivity;
import cn.ixrevel.guanaijiajia.ui.vote.VoteDetailsActivity;
import cn.ixrevel.guanaijiajia.view.LoadingDiaLog;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.ui.ActivityInterestQuest;
import cn.ixrevel.libmentality.ui.ActivityOnLine;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;
import cn.ixrevel.libmentality.ui.HealthSsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Holds the one loading dialog for all callers; it is set back to null after dismissal so a
     * later cancel call does nothing.
     */
    private static LoadingDiaLog diaLog;

    /**
     * 验证邮箱
     */
    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 验证手机号
     */
    public static boolean isMobileNO(String mobiles) {

        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1,"[3-9]"代表第二位可以为3到9中的一个,"\\d{9}"代表后面是可以是0～9的数字,有9位.

        // Null or empty input returns false before matching; matches() needs the whole string to
        // fit, so "13812345678" passes but a 12-digit or "+86"-prefixed number fails.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    /**
     * 时间处理
     */
    public static CountDownTimer timer(final TextView tv_code, int time) {
        // Captured before the countdown starts so onFinish can put back whatever text the view
        // had.
        final String original_show = tv_code.getText().toString();
        // time is in seconds and is converted to milliseconds, with one tick per second.
        CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code.setClickable(false);
                // Integer division truncates, so 1999 ms remaining shows "1 s"; clickability is
                // cleared on every tick so taps stay blocked for the whole countdown.
                tv_code.setText((int) (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                tv_code.setText(original_show);
                tv_code.setClickable(true);
            }
        };
        // Started here, so callers get a running timer; cancelling it skips onFinish, which leaves
        // the view unclickable with its countdown text until the caller restores it.
        timer.start();
        return timer;
    }
    public static void showToast(Context context, String msg) {
        if (context != null) {
        // Concatenating with "" turns a null msg into the text "null" rather than failing; a null
        // context shows nothing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
    public static void install(File file, Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag lets this start from a non-Activity context such as an Application
            // or Service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
    }

    public static void showProgressFor(Context context, String string) {
        // A dialog that is still showing is dismissed first, so a second call replaces the first
        // dialog rather than stacking on top of it.
        if (diaLog != null && diaLog.isShowing()) {
            {
                diaLog.dismiss();
                diaLog = null;
            }
        }
        diaLog = new LoadingDiaLog(context, string);
        diaLog.setCanceledOnTouchOutside(false);
        diaLog.show();
    }

    /**
     * The context argument is not used; only the shared dialog is dismissed, and only when it is
     * showing.
     */
    public static void cancelProgressFor(Context context) {
        if (diaLog != null && diaLog.isShowing()) {
            diaLog.dismiss();
            diaLog = null;
        }
    }

    /**
     * Returns the current GMT+8 time as year, month, day, minute, hour, second in indices 0 to 5;
     * month is zero-based as in Time, and indices 6 to 19 stay 0.
     */
    public static int[] getTime() {
        int[] timeValues = new int[20];
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int sec = time.second;
        timeValues[0] = year;
        timeValues[1] = month;
        timeValues[2] = day;
        timeValues[3] = minute;
        timeValues[4] = hour;
        timeValues[5] = sec;
        return timeValues;
    }
    public static void  createDirectory(){
        //创建文件夹
        File dir = new File(Environment.getExternalStorageDirectory()+"/CareAdd");
        // mkdir creates only the last path level and its result is not checked, so a failed
        // creation goes unnoticed here.
        if (dir.exists()) {
            if(!dir.isDirectory())
                dir.mkdir();
        }else{
            if(!dir.exists())
                dir.mkdir();
        }
    }
    public static void hiddenInputMethod(Activity activity, View editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window works, since only its window token is used.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();

        // 生成绘图缓存
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height and used as the
        // crop offset.
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();

        // 获取屏幕宽和高
        int widths = display.getWidth();
        // With a 1080x1920 display and a 72 px status bar, the result is a 1080x1848 bitmap cut
        // from y = 72 of the decor view's drawing cache.
        int heights = display.getHeight();

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths,
                heights - statusBarHeights);

        // 销毁缓存信息
        view.destroyDrawingCache();

        return bmp;
    }
    /**
     * 检查网络是否连接
     *
     * @return 网络是否连接
     */
    public static boolean isNework(Context context) {
        boolean isConn = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络连接管理器
        // Used only for the roaming check on mobile networks.
        TelephonyManager mTelephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();// 获取活动的网络连接信息
        // The result is true only when background data is allowed and the active network is either
        // connected Wi-Fi or connected, non-roaming mobile of any subtype.
        if (info != null && mConnectivity.getBackgroundDataSetting()) {
            // Network types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, leave
            // isConn false.
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                isConn = info.isConnected();
            } else if (netType == ConnectivityManager.TYPE_MOBILE && !mTelephony
                    .isNetworkRoaming()) {// 移动网络
                isConn = info.isConnected();
            }
        }

        return isConn;
    }


    /**
     * 出错时显示
     */
    public static void showSimple(View view, String msg) {
        // Uses a fixed red background for error messages; show drops empty text.
        show(view, msg, Color.RED);
    }

    /**
     * 底部信息弹出栏
     */
    public static void show(View view, String msg,@ColorInt int backgroundColor) {
        // A null view or empty text shows nothing; otherwise the bar stays for
        // Snackbar.LENGTH_LONG.
        if (view != null && !TextUtils.isEmpty(msg)) {
            Snackbar mSnackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            mSnackbar.getView().setBackgroundColor(backgroundColor);
            mSnackbar.show();
        }
    }



    public static String getcode(int error_code) {
        // Any code without a case falls through to default and returns an empty string, so callers
        // get a blank message for unmapped codes.
        String msg = "";
        switch (error_code) {
            case 3333:
                msg = "app标识不匹配";
                break;
            case 2001:
                msg = "参数错误";
                break;
            case 2002:
                msg = "类型错误";
                break;
            case 2003:
                msg = "流空";
                break;
            case 2004:
                msg = "文件类型不支持";
                break;
            case 2006:
                msg = "邮箱格式不正确";
                break;
            case 2007:
                msg = "手机格式不正确";
                break;
            case 4000:
                msg = "没有数据";
                break;
            case 5000:
                msg = "连接错误";
                break;
            case 6000:
                msg = "需要下载";
                break;
            case 7000:
                msg = "目标已执行";
                break;
            case 500:
                msg = "系统繁忙,请稍后重试";
                break;

            default:
                break;
        }
        return msg;


    }
    /**
     * Maps each module code to its launch Intent and is built once, on the first lookup; being
     * public and static, it can be read or replaced from anywhere.
     */
    public static HashMap<String, Intent> intentMap;
    public static void starActivity(String modular_code,Context activity){
           Intent intent = getIntent(modular_code,activity);
           // A known code is launched; an unknown code, including null, gives no Intent and falls
           // to the else branch, which shows the module-in-development toast.
           if (intent!=null){
               try {
                   activity.startActivity(intent);
               }catch (Exception e){
                   e.printStackTrace();
                   if(modular_code.equals("module_hrvfsxl")) {
                       Util.showToast(activity, "应用未下载");
                   }
               }
           }else {
               try {
                   Util.showToast(activity, "模块开发中");
               }catch (Exception e){
                   e.printStackTrace();
                   if(modular_code.equals("module_hrvfsxl")) {
                       Util.showToast(activity, "应用未下载");
                   }
               }
           }
    }
    public static Intent  getIntent(String modular_code,Context activity){
        // The map is built with the first context passed in and later contexts are ignored. Extras
        // computed in getMap, such as the URL holding the current user id read from SpUtils, keep
        // their first values.
        if (intentMap == null){
            intentMap = getMap(activity);
        }
        return intentMap.get(modular_code);
    }
    public  static  HashMap<String, Intent> getMap(Context activity ){
        // Most entries are explicit Intents to screens in this app; the web-window entries all
        // reuse ActivityHealthWeb and differ only in their title and url extras.
        HashMap<String, Intent> map= new HashMap<String, Intent>();


        map.put("module_pyq",new Intent(activity, ActivityCircle.class));//朋友圈
        map.put("module_hyfw",new Intent(activity,MembershipActivity.class));//会员服务
        map.put("module_jbz",new Intent(activity, ActivityRunMainDetail.class));//健步走
        map.put("module_czrx",new Intent(activity, ActivityOneCall.class));
        map.put("module_xljk",new Intent(activity, ActivityMentalityHealth.class));//心理健康
        map.put("module_xqjlb",new Intent(activity, ActivityStarClub.class));
        map.put("module_zthd",new Intent(activity, ActivityEmployeActivity.class));
        map.put("module_tppx",new Intent(activity, CompanyVoteActivity.class));
        map.put("module_wjdc",new Intent(activity, ResearchQuestionnaireActivity.class));
        map.put("module_spgb",new Intent(activity, Activityvideo.class));
        map.put("module_fsyy",new Intent(activity, MainMusicActivity.class));
        map.put("module_jwcs",new Intent(activity, ActivityESchool.class));
        map.put("module_jsc",new Intent(activity, WspActivity.class));
        map.put("module_hrzc",new Intent(activity, ActivityHealthWeb.class).putExtra("title","HR之窗").putExtra("url",Http.H5_url+Utils.getStrParams(304)));
        map.put("module_dwzc",new Intent(activity, ActivityHealthWeb.class).putExtra("title","党委之窗").putExtra("url",Http.H5_url+Utils.getStrParams(305)));
        map.put("module_xwf",new Intent(activity, ActivityHealthWeb.class).putExtra("title","新闻坊").putExtra("url",Http.H5_url+Utils.getStrParams(101)));
        map.put("module_ghzc",new Intent(activity, ActivityHealthWeb.class).putExtra("title","工会之窗").putExtra("url",Http.H5_url+Utils.getStrParams(307)));
        map.put("module_twzc",new Intent(activity, ActivityHealthWeb.class).putExtra("title","团委之窗").putExtra("url",Http.H5_url+Utils.getStrParams(308)));
        map.put("module_yyzx",new Intent(activity, ActivityOrderConsult.class));
        map.put("module_zzzx",new Intent(activity, ActivitySelfConsult.class));
        map.put("module_zxzx",new Intent(activity, ActivityOnLine.class));
        map.put("module_xlcp",new Intent(activity, ActivityHealthWeb.class).putExtra("title","心理测评").putExtra("url",Http.evaluationH5+ SpUtils.getUserInfo().getUserId()));
        map.put("module_xljt",new Intent(activity, HealthSsActivity.class));
        map.put("module_xqzs",new Intent(activity, MyFeelingActivity.class));
        map.put("module_dmrwx",new Intent(activity, ActivityHealthWeb.class).putExtra("title","网校").putExtra("url","http://www.onlineschool.example"));
        map.put("module_zgzj",new Intent(activity, ActivityHealthWeb.class).putExtra("title",activity.getString(R.string.me_zhijia)).putExtra("url",Http.H5_url+Utils.getStrParams(302)));
        map.put("module_flwq",new Intent(activity, ActivityMyLaws.class));
        map.put("module_xlh",new Intent(activity, ActivityMessageBoardEdit.class));
        // Opens an activity of a separately installed app by package and class name; the new-task
        // flag is needed because it starts outside this app's task.
        Intent LaunchIntent = new Intent();
        LaunchIntent.setClassName("com.sage.hedonicmentality", "com.sage.hedonicmentality.ui.ActivityIndex");
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        map.put("module_hrvfsxl",LaunchIntent);

        return map;
    }

    public static void goModelDetail(RecommendItem item,Context activity){
        // A null item or context is ignored.
        if (activity == null || item == null){
            return;
        }
        Intent intent = new Intent();
        // Each branch opens a detail screen for one item, rather than the module list screen used
        // by starActivity. The item's info_id picks the record and is passed either directly as an
        // extra or wrapped in a bean.
        if(TextUtils.equals("module_jwcs",item.getModular_code())) {
            intent.setClass(activity, ActivityEbookIntro.class).putExtra("eSchoolBook",new ESchoolBook(""+item.getInfo_id())).putExtra("tag", 1);
        }else  if(TextUtils.equals("module_qwcs",item.getModular_code())){
            intent.setClass(activity, ActivityInterestQuest.class).putExtra("model",new TestModel(item.getInfo_id(),item.getElec_title(),item.getElec_img()));
        }else  if(TextUtils.equals("module_jbz",item.getModular_code())){
            intent.setClass(activity, ActivityRunDetail.class).putExtra("actionID",item.getInfo_id());
        }else  if(TextUtils.equals("module_tppx",item.getModular_code())){
            intent.setClass(activity, VoteDetailsActivity.class).putExtra("id",item.getInfo_id());
        }else  if(TextUtils.equals("module_wjdc",item.getModular_code())){
            intent.setClass(activity, ChooseActivity.class).putExtra("model",new VoteCatalog(item.getInfo_id(),item.getElec_title()));
        }else  if(TextUtils.equals("module_hyfl",item.getModular_code())){
            // These two branches replace the Intent with one built by the target screen's own
            // factory method.
            intent = ActivityWelfareDetail.createByType(activity,item.getInfo_id(),item.getElec_title());
        }else if(TextUtils.equals("module_xxgl_edit",item.getModular_code())) {
            intent = ActivityWebComment.create(activity,item.getElec_title(), item.getInfo_id(), 521, "0");
        }else{
            // Any other code returns without starting anything.
            return;
        }
        activity.startActivity(intent);
    }
    /**
     * 判断网络连接是否已开
     * @param context
     * true 已打开  false 未打开
     * */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Reports isAvailable of the active network, not whether it is connected, and
                // skips the roaming and background-data checks that isNework applies.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * 毫秒转化为日期时间字符串
     */
    public static String formateMillisecond(long millisecond) {
        // A new formatter per call avoids sharing one SimpleDateFormat between threads. The
        // device's default time zone is used, so 0 gives "1970-01-01 00:00:00" only on a UTC
        // device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millisecond));
    }
    public static boolean isEmpty(@Nullable CharSequence str) {
        // A string of spaces is not empty here, since only the length is checked.
        return str == null || str.length() == 0;
    }
}
