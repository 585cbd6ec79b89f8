/*
 * One layout serves both flows, and the type argument picks the title, the validator and the
 * endpoint. Getting a code validates the phone, starts a 60-second countdown on the button and
 * asks the server for an SMS. Commit validates the three trimmed fields and posts them. On success
 * it pops the back stack, and a new account also goes on to the login screen.
 */
package cn.ixrevel.guanaijiajia.fragment.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.RegisterParams;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityLogin;
import cn.ixrevel.guanaijiajia.utils.Util;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activating an account (TYPE_REGISTER) or resetting its password (TYPE_FORGET): phone, the SMS
 * code sent to it and the new password. On success it goes back to the login screen.
 */
public class FragmentRegister extends BaseFragment {
    /**
     * Values of the type argument; any value other than TYPE_REGISTER takes the reset path
     * everywhere.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_FORGET = 1;

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_pwd)
    EditText et_pwd;
    @ViewInject(R.id.btn_get_code)
    TextView btn_get_code;

    /**
     * Set in initActionbar, which BaseFragment.onCreateView runs, so it is ready before any click
     * reaches commit.
     */
    int type;
    /**
     * The countdown on btn_get_code; kept so onDestroyView can stop it.
     */
    private CountDownTimer timer;

    public static FragmentRegister create(int type) {
        FragmentRegister fragment = new FragmentRegister();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public void initActionbar() {
        type = getArguments().getInt("type");
        tv_title.setText(type == TYPE_REGISTER ? R.string.activate_account : R.string.reset_password);
    }

    /**
     * xUtils binds these ids to baseClick during the injection in FragmentBase.onCreateView;
     * btn_left belongs to the bar layout.
     */
    @Event({R.id.btn_left, R.id.btn_get_code, R.id.btn_commit})
    private void baseClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                getActivity().onBackPressed();
                break;
            case R.id.btn_get_code:
                getCheckCode();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void getCheckCode() {
        String phone = et_phone.getText().toString().trim();
        // On failure an empty field gets the phoneNull text and any other value gets phoneWrong;
        // nothing is sent.
        if (!Util.isMobileNO(phone)) {
            Util.showSimple(et_phone, getString(TextUtils.isEmpty(phone) ? R.string.phoneNull : R.string.phoneWrong));
            return;
        }
        // The countdown starts before the request is made, so it runs even if sending the SMS
        // fails.
        timer = Util.timer(btn_get_code, 60);
        // handData leaves the reply unused.
        Http.SendSMS(phone, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String string) {
            }
        });
    }

    private void commit() {
        RegisterParams params = new RegisterParams();
        params.number = et_phone.getText().toString().trim();
        params.code = et_code.getText().toString().trim();
        params.psw = et_pwd.getText().toString().trim();
        // The validator returns null when the input passes, otherwise the message to show next to
        // the phone field.
        String error = type == TYPE_REGISTER ? params.check(getActivity()) : params.check_forget(getActivity());
        if (error != null) {
            Util.showSimple(et_phone, error);
            return;
        }
        // The endpoint follows type, for example TYPE_FORGET posts to HOST + "/user/forgetPwd".
        RequestParams request = new RequestParams(Http.HOST + (type == TYPE_REGISTER ? "/user/register" : "/user/forgetPwd"));
        request.addBodyParameter("phone", params.number);
        request.addBodyParameter("msgCode", params.code);
        request.addBodyParameter("password", params.psw);
        x.http().post(request, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String string) {
                showToast(getString(type == TYPE_REGISTER ? R.string.activate_success : R.string.reset_success));
                // back to the screen below; a new account then goes on to the login screen
                getFragmentManager().popBackStack();
                // GoLogin needs the host to be ActivityLogin; under any other activity this cast
                // throws.
                if (type == TYPE_REGISTER) {
                    ((ActivityLogin) getActivity()).GoLogin();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled with the view so the countdown stops once its button is gone; nulling it
        // avoids a second cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
