/*
 * A centered dialog shows an applicant's join reason and collects a rejection reason, which it
 * hands back through EventBus instead of a listener. create stores the reason in the arguments,
 * and onCreateView injects the views and displays that reason. When the user submits non-empty
 * text, the dialog posts it under the tag "refuse" and dismisses itself. The fragment registers
 * with the default EventBus in onActivityCreated and unregisters in onDestroy.
 */
package cn.ixrevel.guanaijiajia.fragment.club;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//红五星俱乐部 拒绝申请理由
public class DiaFragmentStarRefuse extends DialogFragment {
    @ViewInject(R.id.et_refuse_content)
    EditText et_refuse;
    @ViewInject(R.id.tv_join_reason)
    TextView tv_join_reason;

    /**
     * @param reason 申请理由
     */
    public static DiaFragmentStarRefuse create(String reason) {
        // The reason travels in the arguments Bundle, which Android restores when it re-creates
        // the fragment, so the dialog can rebuild its text later.
        DiaFragmentStarRefuse fragment = new DiaFragmentStarRefuse();
        Bundle b = new Bundle();
        b.putString("reason", reason);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_fragment_star_refuse, container, false);
        // xUtils binds the @ViewInject fields and the @Event click handler to this inflated view,
        // so those fields are null before this call.
        x.view().inject(this, view);
        if (getArguments() != null) {
            String join_reason = getArguments().getString("reason");
            // A null or empty reason leaves the layout's own text in place. Otherwise the reason
            // gets a header line and becomes scrollable, so a long reason stays inside the view.
            if (!TextUtils.isEmpty(join_reason)) {
                tv_join_reason.setText("申请信息\n"+join_reason);
                tv_join_reason.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // getDialog() already exists at this point in the lifecycle, so its window can be sized
        // here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;

        int width = getResources().getDisplayMetrics().widthPixels;
        // The width is four fifths of the screen, so a 1080 px wide screen gives 864 px, and the
        // height wraps the content.
        wl.width = width * 4 / 5;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        wl.dimAmount = 0.5f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The edited params take effect only when they are handed back to the dialog.
        getDialog().onWindowAttributesChanged(wl);
        // A no-argument ColorDrawable is transparent, which replaces the default dialog frame so
        // only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Event({R.id.tv_submit})
    private void dia_call_click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Trimming makes whitespace-only input count as empty, so it shows the toast and
                // leaves the dialog open.
                String content = et_refuse.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "拒绝理由不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // FragmentStarClubManager's subscriber for the "refuse" tag receives this text.
                EventBus.getDefault().post(content,"refuse");
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
