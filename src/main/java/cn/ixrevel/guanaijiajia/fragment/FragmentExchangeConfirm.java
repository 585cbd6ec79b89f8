/*
 * Shows a centred dialog that confirms the exchange of a welfare item, and fills in the user's
 * name and department from stored user info. The quantity can be stepped between 1 and
 * welfare_pcount, and the total shown is count × welfare_score. On submit, the count and the typed
 * address are posted as an ExchangeGoodInfo on the "ActivityWelfareDetail_exchange" bus tag, and
 * the dialog closes. Instances come from getInstance, which stores the detail in the arguments,
 * and onCreateView reads it back.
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
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.ExchangeGoodInfo;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareDetail;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentExchangeConfirm extends DialogFragment {
    MemberWelfareDetail detail;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_total_score)
    TextView tv_total_score;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_department)
    TextView tv_department;
    @ViewInject(R.id.et_address)
    EditText et_address;
    private int count = 1;

    /**
     * The detail travels through the fragment arguments as a Serializable, so it is still there
     * when the fragment is recreated.
     */
    public static FragmentExchangeConfirm getInstance(MemberWelfareDetail detail) {
        FragmentExchangeConfirm fragment = new FragmentExchangeConfirm();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_fragment_exchange_confirm, container, false);
        // Views must be injected before addData, because addData writes into them.
        x.view().inject(this, view);
        addData();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;
        // Makes the dialog four fifths of the screen width: 1080 px gives 864 px. The height wraps
        // its content, and the window behind is dimmed by half.
        wl.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // A no-argument ColorDrawable has colour 0, so the window background is transparent and
        // the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    private void addData() {
        detail = (MemberWelfareDetail) getArguments().getSerializable("data");
        // Without a detail, the dialog closes before updateUI runs, because updateUI reads fields
        // of detail.
        if (detail == null) {
            dismiss();
            return;
        }
        UserBean userBean = SpUtils.getUserInfo();
        tv_name.setText(userBean.getUserName());
        tv_department.setText(userBean.getThirdDepmentName());
        updateUI();
    }


    private void updateUI() {
        tv_count.setText(count + "");
        // Example: a count of 3 with a welfare_score of 50 shows 150.
        tv_total_score.setText((count * detail.welfare_score) + "");
    }

    private Toast toast;

    @Event({R.id.tv_submit, R.id.tv_minus, R.id.tv_plus, R.id.tv_cancel})
    private void dia_call_click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The address is sent as typed, even when it is empty.
                String address = et_address.getText().toString();
                ExchangeGoodInfo info = new ExchangeGoodInfo(count, address);
                EventBus.getDefault().post(info, "ActivityWelfareDetail_exchange");
                dismiss();
                break;
            case R.id.tv_minus:
                // The quantity never goes below 1.
                if (count > 1) {
                    count--;
                    updateUI();
                }
                break;
            case R.id.tv_plus:
                // welfare_pcount is the upper limit. At the limit a formatted toast is shown
                // instead.
                if (count < detail.welfare_pcount) {
                    count++;
                    updateUI();
                } else {
                    showToast(getActivity().getString(R.string.format_good_exchange_toast, detail.welfare_pcount));
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The dialog unregisters from the bus before the framework's own teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void showToast(String msg) {
        // Any earlier toast is cancelled first, so rapid taps replace the message instead of
        // queueing toasts.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Prefixing with "" means a null message is shown as the text "null" instead of failing.
        toast = Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
