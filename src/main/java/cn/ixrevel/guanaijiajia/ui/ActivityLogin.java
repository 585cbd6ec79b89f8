package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixrevel.guanaijiajia.fragment.account.FragmentLogin;
import cn.ixrevel.guanaijiajia.fragment.account.FragmentStart;

/**
 * Launcher: FragmentStart first, then login, register or reset on top of it; back steps back.
 */
public class ActivityLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    public void GoForgetPsw() {
    }
}
