package cn.ixrevel.guanaijiajia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.bean.SimpleApply;
import cn.ixrevel.guanaijiajia.step.entry.ActionStep;
import cn.ixrevel.guanaijiajia.ui.ActivityLogin;
import cn.ixrevel.guanaijiajia.ui.function.ActivityShow2Code;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.libmentality.OverrideManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MyApplication extends Application {
    public static MyApplication app;

    /*运动计步，SportService 与计步界面共用*/
    public int step_number;
    public float sport_distance;
    public int calorie;
    public long action_id;
    public long start_time;
    public float preDistance;
    public float distance;
    public float all_point_distance;
    public int temp_step_number;
    public long firstALocationTime;
    public int seconds;
    public int BMR;
    public double K;
    public int height_number;
    public String voice;
    public float targetDistance;
    public int is_change;
    public ArrayList<ActionStep> step_lst = new ArrayList<ActionStep>();

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SpUtils.context = this;
        OverrideManager.app = this;
        OverrideSDKManager.setApplication(this);
        // logout and kick-off restart on the login screen
        OverrideSDKManager.getManager().setIntentLogin(new Intent(this, ActivityLogin.class));
        // a group chat's QR code page
        OverrideSDKManager.getManager().setIntentMakeEwm(ActivityShow2Code.class);
        // after logout the login screen must not log in again with the saved password
        OverrideSDKManager.getManager().setLoginOutListener(new OverrideSDKManager.LoginOutListener() {
            @Override
            public void loginOut() {
                SpUtils.savePsw("");
            }
        });
        // friend commands from other users (IM texts of UtilRepeatRequest)
        OverrideSDKManager.getManager().setSpecialDueListener(new OverrideSDKManager.SpecialDueListener() {
            @Override
            public void you_had_been_delete() {
                new UtilRepeatRequest().getMyFriends();
            }

            @Override
            public void you_had_been_add() {
                new UtilRepeatRequest().getMyFriends();
            }

            @Override
            public void you_have_new_apply(String applyName) {
                // one row per application until the new-friends page is opened; the badge shows their count
                try {
                    DbManager dbManager = Utils.getDbManager();
                    int count = (int) dbManager.selector(SimpleApply.class).count() + 1;
                    dbManager.save(new SimpleApply(count));
                    EventBus.getDefault().post(count, "activity_home_friend");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        // font size of a user who is still logged in
        if (!TextUtils.isEmpty(SpUtils.getSp().getString(SpUtils.key_userInfo, ""))) {
            SpUtils.initSystem();
        }
    }

    /**
     * Clears the counters of the current sport session; the body values (BMR, height, K) stay.
     */
    public void reset() {
        step_number = 0;
        sport_distance = 0;
        calorie = 0;
        action_id = 0;
        start_time = 0;
        preDistance = 0;
        distance = 0;
        all_point_distance = 0;
        temp_step_number = 0;
        firstALocationTime = 0;
        seconds = 0;
        step_lst.clear();
    }
}
