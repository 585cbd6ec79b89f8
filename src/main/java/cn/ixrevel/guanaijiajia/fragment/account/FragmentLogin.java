/*
 * Shows the phone-and-password login screen, prefilled with the stored phone, and passes the
 * trimmed input to a LoginControl that answers through the LoginLogic callbacks below. A login
 * click shows a progress dialog, and each callback cancels it. On success the password is saved,
 * the system is initialised and the home screen opens, with MeInfoActivity above it when the user
 * has no third department id. The hosting activity then finishes. The back arrow and the forget
 * link act on the hosting activity, which must be an ActivityLogin for the forget link.
 */
package cn.ixrevel.guanaijiajia.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.inner.ClickInterface;
import cn.ixrevel.guanaijiajia.inner.LoginControl;
import cn.ixrevel.guanaijiajia.inner.LoginLogic;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;
import cn.ixrevel.guanaijiajia.ui.ActivityLogin;
import cn.ixrevel.guanaijiajia.ui.function.MeInfoActivity;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentLogin extends Fragment implements LoginLogic {

    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_pwd)
    EditText et_pwd;


    ClickInterface clickInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        x.view().inject(this, view);
        // The controller gets this fragment as its LoginLogic, so its results come back to
        // UserNameError, PassWordError and LoginSuccess.
        clickInterface = new LoginControl(this);
        // Setting a listener here replaces the one the @Event injection bound to btn_left, so this
        // one handles back clicks.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has injected the views; only the phone is prefilled and the
        // password field stays empty.
        et_phone.setText(SpUtils.getUserInfo().getPhone());
    }

    @Event({R.id.tv_forget, R.id.btn_login, R.id.btn_left})
    private void baseClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                getActivity().onBackPressed();
                break;

            case R.id.tv_forget:
                ((ActivityLogin) getActivity()).GoForgetPsw();
                break;

            case R.id.btn_login:
                // The dialog shown here is cancelled only in the three callbacks below.
                Util.showProgressFor(getActivity(), getResources().getString(R.string.longdings));
                clickInterface.Login(et_phone.getText().toString().trim(), et_pwd.getText().toString().trim());
                break;
        }
    }

    private void toast(String msg) {
        Util.showSimple(et_phone, msg);
    }

    @Override
    public void UserNameError() {
        toast(getString(R.string.phoneNull));
        Util.cancelProgressFor(getActivity());
    }

    @Override
    public void PassWordError() {
        toast(getString(R.string.pswLengthWrong));
        Util.cancelProgressFor(getActivity());

    }

    @Override
    public void LoginSuccess(Boolean success, int code, String msg) {
        Util.cancelProgressFor(getActivity());
        // The password is read again from the field at callback time, not from the value sent at
        // click time.
        if (success) {
            //保存密码
            SpUtils.savePsw(et_pwd.getText().toString().trim());
            //初始化系统对象
            SpUtils.initSystem();
            startActivity(new Intent(getActivity(), ActivityHome.class));
            // Home is started first so MeInfoActivity opens on top of it; the finish below closes
            // the login activity in both cases.
            if (SpUtils.getUserInfo().getThirdDeptmentId() == 0) {
                startActivity(new Intent(getActivity(), MeInfoActivity.class));
            }
            getActivity().finish();
        } else if (!success) {
            // Code 0 is a failed request or an unreadable reply, worded by current connectivity.
            // Code 1 shows the message passed in. Any other code shows nothing.
            if (code == 0) {
                boolean connected = Util.isNework(getActivity());
                if (!connected) {
                    toast(getString(R.string.noNeword));
                } else if (connected) {
                    toast(getString(R.string.noErro));
                }
            } else if (code == 1) {
                toast(msg);
            }
        }
    }
}
