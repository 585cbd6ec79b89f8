/*
 * Shows a centered dialog with the stored user's name, phone and department and a text field for a
 * reason. create stores an event tag in the arguments. onCreateView injects the views and fills in
 * the user fields. onActivityCreated registers the dialog on EventBus and sizes and dims the
 * window. Submit posts the reason text on EventBus under the tag and then closes the dialog.
 * onDestroy unregisters it again.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentDiaApplyInfo extends DialogFragment {
    //姓名
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_department)
    TextView tv_department;
    @ViewInject(R.id.et_reason)
    EditText et_reason;


    /**
     * eventTag becomes the EventBus tag for the reason string. Subscribers must listen on the same
     * tag; without it, "apply" is used.
     */
    public static FragmentDiaApplyInfo create(String eventTag) {
        FragmentDiaApplyInfo fragmentDiaApplyInfo = new FragmentDiaApplyInfo();
        Bundle bundle = new Bundle();
        bundle.putString("tag", eventTag);
        fragmentDiaApplyInfo.setArguments(bundle);
        return fragmentDiaApplyInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dia_applyinfo, container, false);
        // Injection must come before addData, because the annotated views are null until they are
        // injected.
        x.view().inject(this, view);
        addData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // The window exists only once the dialog is created, so it is set up here rather than in
        // onCreateView.
        Window window = getDialog().getWindow();
        //设置layoutparams设置dialog的位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;
        // The width is four fifths of the screen; for example, 1080 px gives 864 px.
        wl.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //背景压暗效果
        wl.dimAmount = 0.5F;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // A ColorDrawable built with no color is transparent, so only the inflated layout shows.
        window.setBackgroundDrawable(new ColorDrawable());
        //何时可以取消
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    private void addData() {
        // The user info is read once, when the view is created, and is not refreshed while the
        // dialog is open.
        UserBean userBean = SpUtils.getUserInfo();
        tv_name.setText(userBean.getUserName());
        tv_phone.setText(userBean.getPhone());
        tv_department.setText(userBean.getThirdDepmentName());
    }

    /**
     * The click binding comes from the annotation by view id, so this private method needs no
     * explicit listener.
     */
    @Event(value = {R.id.tv_submit})
    private void dia_call_click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                String tag = "apply";
                if (getArguments() != null && getArguments().containsKey("tag")) {
                    tag = getArguments().getString("tag");
                }
                //原因
                EventBus.getDefault().post(et_reason.getText().toString(), tag);
                break;
        }
        // Dismisses for every click routed here, after any post.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
