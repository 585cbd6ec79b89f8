package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.fragment.FragmentDiscover;
import cn.ixrevel.guanaijiajia.fragment.FragmentFriends;
import cn.ixrevel.guanaijiajia.fragment.FragmentMe;
import cn.ixrevel.guanaijiajia.fragment.FragmentMessage;
import cn.ixrevel.guanaijiajia.fragment.FragmentRecommend;
import cn.ixrevel.guanaijiajia.fragment.FragmentToast;
import cn.ixrevel.guanaijiajia.step.service.SportService;
import cn.ixrevel.guanaijiajia.ui.mood.ActivityChooseMood;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.UtilRepeatRequest;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.widgets.MyRadioButton;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;

import java.io.InvalidClassException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Home: messages, contacts, discover, recommend and me as tabs under one toolbar. Opening it logs
 * the IM side in as the user who has just logged in.
 */
@ContentView(R.layout.activity_home)
public class ActivityHome extends ActivityBase implements RadioGroup.OnCheckedChangeListener {
    private static final Class[] TABS = {FragmentMessage.class, FragmentFriends.class, FragmentDiscover.class,
            FragmentRecommend.class, FragmentMe.class};
    private static final int REQUEST_MOOD = 1;

    @ViewInject(R.id.rg_home)
    RadioGroup rg_home;
    @ViewInject(R.id.rb_friends)
    MyRadioButton rb_friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIM();
        // step counting for the health walk runs in the background while the user is logged in
        startService(new Intent(this, SportService.class));
        // the day's mood is asked once a day; a very good or very bad one comes back with its score
        if (!SpUtils.MoodChoose()) {
            startActivityForResult(new Intent(this, ActivityChooseMood.class), REQUEST_MOOD);
        }
        EventBus.getDefault().register(this);
        rg_home.setOnCheckedChangeListener(this);
        onCheckedChanged(rg_home, rg_home.getCheckedRadioButtonId());
    }

    /**
     * The IM account of a user is the app's user id.
     */
    private void loginIM() {
        UserBean userBean = SpUtils.getUserInfo();
        ClientUser clientUser = new ClientUser("" + userBean.getUserId());
        CCPAppManager.setClientUser(clientUser);
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
        SDKCoreHelper.init(this);
        Utils.insertMyInfo();
        // the contact store is filled with the user's friends; the contacts tab redraws on UPDATE_FRIEND_NEW
        new UtilRepeatRequest().getMyFriends();
        // the module screens' intents carry the user's id: built again for this user
        Util.intentMap = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.home_container, Fragment.instantiate(this, TABS[i].getName()), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        setToolbar_title(((RadioButton) group.getChildAt(index)).getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOOD && resultCode == RESULT_OK && data != null) {
            FragmentToast.create(data.getIntExtra("score", 0)).show(getSupportFragmentManager(), "mood");
        }
    }

    @Subscriber(tag = "activity_home_friend")
    public void message_friend(int count) {
        rb_friends.setCount(count);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
