package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.fragment.account.FragmentLogin;
import cn.ixrevel.guanaijiajia.fragment.account.FragmentRegister;
import cn.ixrevel.guanaijiajia.fragment.account.FragmentStart;
import cn.ixrevel.guanaijiajia.inner.LoginInterfaceImp;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

/**
 * Launcher: FragmentStart first, then login, register or reset on top of it; back steps back.
 * With a saved password the user is logged in again in the background and goes straight home.
 */
public class ActivityLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(SpUtils.getPsw())) {
            new LoginInterfaceImp().autoLogin();
            startActivity(new Intent(this, ActivityHome.class));
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentStart()).commit();
        }
    }

    private void go(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void GoLogin() {
        go(new FragmentLogin());
    }

    public void GoRegister() {
        go(FragmentRegister.create(FragmentRegister.TYPE_REGISTER));
    }

    public void GoForgetPsw() {
        go(FragmentRegister.create(FragmentRegister.TYPE_FORGET));
    }
}
