/*
 * Shows a small centred dialog whose title is a random line from a mood text asset chosen by the
 * score passed to create(). The score travels in the arguments, and initView() loads the asset and
 * picks the line. onActivityCreated() sizes the window and applies the two cancel flags. show()
 * schedules an automatic dismiss, which onDestroyView() cancels.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * <p>积分--mood提示框</p>
 */
public class FragmentToast extends DialogFragment implements View.OnClickListener {
    TextView tv_title, tv_content;
    /**
     * Both cancel flags are read only in onActivityCreated(), so setCancel() and
     * setCancelOutside() must be called before the dialog is shown.
     */
    private boolean cancel = true;
    private boolean cancelOutside = true;
    private View.OnClickListener listener;

    public static FragmentToast create(int score) {
        FragmentToast dialog = new FragmentToast();
        Bundle bundle = new Bundle();
        bundle.putInt("score", score);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * STYLE_NO_TITLE removes the dialog's own title bar, and theme 0 keeps the default theme.
     */
    public FragmentToast() {
        // Required empty public constructor
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toast, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);

        // Expects create() to have stored a score; a fragment made with the bare constructor has
        // no arguments.
        int score = getArguments().getInt("score");
        ArrayList<String> lists = getResult(score);
        // If the asset is missing or empty, the list is empty and the title keeps the layout's
        // text.
        if (lists.size() > 0) {
            tv_title.setText(lists.get(new Random().nextInt(lists.size())));
        }
    }

    /**
     * Reads the lines of assets/mood{score}.txt, dropping everything up to the first '.'.
     */
    private ArrayList<String> getResult(int score) {
        ArrayList<String> content = new ArrayList<>();
        try {
            InputStream is = getActivity().getAssets().open("mood" + score + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // indexOf returns −1 when there is no '.', so substring(0) keeps the whole
                    // line. For example, "3.Smile" becomes "Smile", and "Smile" stays "Smile".
                    line = line.substring(line.indexOf(".") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                content.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed dismiss runs on
     * that looper.
     */
    private Handler handler = new Handler();

    public FragmentToast setCancel(boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    public FragmentToast setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.CENTER;// 设置重力
        // The window is 4/5 of the screen width, for example 864 px on a 1080 px screen, and its
        // height wraps the content.
        wl.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.6f;// 背景灰色程度
        getDialog().onWindowAttributesChanged(wl);
        // A ColorDrawable with no colour set is transparent, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        getDialog().setCancelable(cancel);
    }

    @Override
    public void onClick(final View v) {
        // tv_content is the only view registered with this listener. The external listener runs
        // first, and the dialog is then dismissed in every case.
        if (v.getId() == R.id.tv_content && listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    public FragmentToast setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
        // closes itself after 3 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every pending message stops the timed dismiss from running after the view is
        // gone, for example when the user closes the dialog within 3 seconds.
        handler.removeCallbacksAndMessages(null);
    }


}
