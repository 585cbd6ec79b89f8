/*
 * Entry screen whose two buttons pass navigation to the hosting ActivityLogin, one to login
 * through GoLogin and one to registration through GoRegister. The base action bar is hidden.
 */
package cn.ixrevel.guanaijiajia.fragment.account;

import android.view.View;
import android.widget.Button;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;
import cn.ixrevel.guanaijiajia.ui.ActivityLogin;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FragmentStart extends BaseFragment {
    @ViewInject(R.id.btn_tojihuo)
    Button btn_tojihuo;
    @ViewInject(R.id.btn_tologin)
    Button btn_tologin;

    @Override
    public int getLayout() {
        return R.layout.fragment_start;
    }

    @Override
    public void initActionbar() {
        // layout_acionbar is inherited from BaseFragment; hiding it leaves only the two buttons.
        layout_acionbar.setVisibility(View.GONE);
    }


    @Event(value = R.id.btn_tologin, type = View.OnClickListener.class)
    private void onToLoginClick(View view) {
        ((ActivityLogin) getActivity()).GoLogin();
    }

    @Event(value = R.id.btn_tojihuo, type = View.OnClickListener.class)
    private void onToJihuoClick(View view) {
        ((ActivityLogin) getActivity()).GoRegister();
    }

}
