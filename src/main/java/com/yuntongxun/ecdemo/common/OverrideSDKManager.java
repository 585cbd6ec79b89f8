/*
 * Shared hook point through which the host app plugs into the chat SDK. It holds the Application,
 * the Activity classes to open for avatar clicks, group creation and QR codes, and the listener
 * callbacks. getManager hands out one lazily created instance, while the Application and the class
 * fields are static. Both a remote-login kick-off and login_out end in restartAPP. setApplication
 * must run first, or getContext has no Application to read.
 */
package com.yuntongxun.ecdemo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.dialog.ECAlertDialog;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;

public class OverrideSDKManager {

    public static Class cla;// 设置聊天内容界面头像的点击
    public static Class claMakeGroup;// 设置建群
    public static Class claMakeEwm;// 设置二维码
    public static OverrideSDKManager manager;
    public static Application application;
    public SDKClick sdkClick;
    public LoginOutListener loginOutListener;
    public SpecialDueListener specialDueListener;
    /**
     * Both flags default to true, and setSdkClick replaces both of them together with the
     * callback.
     */
    public boolean overrideP2PRightClick = true;
    public boolean overrideGroupRightClick = true;
    private Intent intentLogin;

    public static Application getApplication() {
        if (application == null)
            System.err.println("Application .........null");
        return application;
    }

    public static Context getContext() {
        if (application == null)
            System.err.println("Application .........null");
        return application.getApplicationContext();
    }

    public static void setApplication(Application application) {
        OverrideSDKManager.application = application;
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static OverrideSDKManager getManager() {
        if (manager == null)
            manager = new OverrideSDKManager();
        return manager;
    }

    /**
     * Does nothing when no SDKClick has been registered. The group variant below behaves the same
     * way.
     */
    public void chat_right_click_p2p(Context context, String accountId) {
        if (sdkClick != null)
            sdkClick.right_click_chat_p2p(context, accountId);
    }// 点击右上角 查看人员信息

    public void chat_right_click_group(Context context, String groupId) {
        if (sdkClick != null)
            sdkClick.right_click_chat_group(context, groupId);
    }// 点击右上角 查看群信息

    public SDKClick getSdkClick() {
        return sdkClick;
    }

    public void setSdkClick(SDKClick sdkClick, boolean overrideP2PRightClick, boolean overrideGroupRightClick) {
        this.sdkClick = sdkClick;
        this.overrideP2PRightClick = overrideP2PRightClick;
        this.overrideGroupRightClick = overrideGroupRightClick;

    }

    /**
     * A null context shows nothing. The dialog cannot be cancelled by the back key or by a tap
     * outside it, so confirming is the only way out. Confirming finishes the context, clears
     * notifications and restarts the app, which means context must be an Activity for the cast to
     * succeed.
     */
    public void handlerKickOff(final Context context, String content) {
        if (context != null) {
            ECAlertDialog buildAlert = ECAlertDialog.buildAlert(context, content,
                    context.getResources().getString(R.string.dialog_btn_confim), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity) context).finish();
                            ECNotificationManager.getInstance().forceCancelNotification();
                            restartAPP();
                        }
                    });
            buildAlert.setTitle("异地登陆");
            buildAlert.setCanceledOnTouchOutside(false);
            buildAlert.setCancelable(false);
            buildAlert.show();
        }
    }// 异地登录提示框

    /**
     * Restarts by starting the stored login Intent. If either the Application or that Intent is
     * missing, it kills its own process instead.
     */
    public void restartAPP() {
        Application application = OverrideSDKManager.getApplication();
        if (application != null) {
            if (getIntentLogin() != null) {
                // setFlags overwrites any flags the caller put on the stored Intent. CLEAR_TASK
                // only takes effect together with NEW_TASK, which a start from an Application
                // context also requires.
                getIntentLogin().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getIntentLogin().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(getIntentLogin());
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * SDK teardown errors are printed and swallowed, so the listener and the restart still run.
     * The listener is notified before restartAPP because restartAPP may kill the process.
     */
    public void login_out() {
        try {
            ECDevice.unInitial();
            SDKCoreHelper.logout(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginOutListener != null)
            loginOutListener.loginOut();
        restartAPP();
    }

    public Intent getIntentLogin() {
        return intentLogin;
    }

    public void setIntentLogin(Intent intentLogin) {
        this.intentLogin = intentLogin;
    }

    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    /**
     * These setters write static fields, so the last class set is the one seen through any
     * instance.
     */
    public void setIntentChatHead(Class cla) {
        OverrideSDKManager.cla = cla;
    }

    public void setIntentMakeGroup(Class claMakeGroup) {
        OverrideSDKManager.claMakeGroup = claMakeGroup;
    }

    public void setIntentMakeEwm(Class claMakeEwm) {
        OverrideSDKManager.claMakeEwm = claMakeEwm;
    }

    public SpecialDueListener getSpecialDueListener() {
        return specialDueListener;
    }

    public void setSpecialDueListener(SpecialDueListener specialDueListener) {
        this.specialDueListener = specialDueListener;
    }

    public interface LoginOutListener {
        void loginOut();
    }

    public interface SpecialDueListener {
        void you_had_been_delete();

        void you_had_been_add();

        void you_have_new_apply(String applyName);
    }

    public interface SDKClick {
        void right_click_chat_p2p(Context context, String accountId);

        void right_click_chat_group(Context context, String groupId);
    }

}
