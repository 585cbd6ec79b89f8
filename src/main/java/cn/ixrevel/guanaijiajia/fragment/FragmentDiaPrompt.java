/*
 * Shows a frameless menu dialog below the toolbar, listing catalog strings with optional icons.
 * create packs the arrays into the arguments. The chained setters must be called before the dialog
 * is shown, because the view and window code read those fields once. onCreateView finds the views,
 * attaches the click forwarder and builds the list adapter from the arguments. onActivityCreated
 * then measures the longest entry to size the window and positions it relative to the toolbar, the
 * status bar and the arrow height. A click on an item calls the caller's listener and then
 * dismisses the dialog.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.CommonPath;

/**
 * 用于弹出菜单对话框的显示
 */
public class FragmentDiaPrompt extends DialogFragment {
    private boolean cancel = true;//点击返回键是否取消,默认true

    ImageView iv_arrow;
    ListView lv_prompt;

    /**
     * Passed to setCanceledOnTouchOutside in onActivityCreated; true by default.
     */
    private boolean cancelOutside = true;

    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * When icon is set, it needs at least as many entries as catalog, because getView reads
     * icon[position] for each row.
     */
    int icon[];
    String catalog[];

    private View locationView;

    public static FragmentDiaPrompt create(int[] icon, String catalog[]) {
        FragmentDiaPrompt dialog = new FragmentDiaPrompt();
        Bundle bundle = new Bundle();
        // A null icon array is left out of the bundle, so initData reads null and switches to the
        // divider style.
        if (icon != null) {
            bundle.putIntArray("icon", icon);
        }
        bundle.putStringArray("catalog", catalog);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The no-frame style drops the default dialog decoration, so only the inflated layout is
     * drawn.
     */
    public FragmentDiaPrompt() {
        //无边框样式
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dia_prompt, container, false);
        initView(view);
        initData();
        return view;
    }

    public FragmentDiaPrompt setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    private void initView(View view) {
        iv_arrow = view.findViewById(R.id.iv_prompt_arrow);
        lv_prompt = view.findViewById(R.id.lv_prompt);
        iv_arrow.setColorFilter(getResources().getColor(R.color.white));
        // The listener is attached only if it was set before the view was created; setting it
        // later has no effect on this list.
        if (onItemClickListener != null) {
            lv_prompt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The caller's listener runs first, and the dialog then dismisses itself.
                    onItemClickListener.onItemClick(parent, view, position, id);
                    dismiss();
                }
            });
        }
    }

    public FragmentDiaPrompt setCancel(boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    public FragmentDiaPrompt setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public FragmentDiaPrompt setLocationView(View view) {
        this.locationView = view;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //测量获取目录列表中最长字符串
        String temp = "";
        // Picks the first longest entry; for example, {"ab","cde","fgh"} gives "cde", because the
        // tie with "fgh" does not replace it.
        for (int i = 0; i < catalog.length; i++) {
            if (temp.length() < catalog[i].length())
                temp = catalog[i];
        }
        TextView tv_hidden = getView().findViewById(R.id.tv_hidden);
        //计算文字长度
        Rect rects = new Rect();
        // Measures the pixel width of that string with the hidden text view's paint.
        tv_hidden.getPaint().getTextBounds(temp, 0, temp.length(), rects);

        Window window = getDialog().getWindow();
        //设置layoutparams设置dialog的位置,显示在toolbar下方
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.TOP;
        // Width is eight dp10 units plus the scaled text width. Example: with dp10 = 30 px, text
        // 200 px and font_scale 1.0, 240 + 200 = 440 px.
        wl.width = (int) (getResources().getDimensionPixelSize(R.dimen.dp10) * 8 + rects.width() * CommonPath.font_scale);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //背景压暗效果
        wl.dimAmount = 0.6F;
        // Overwrites the x set above. Example: a 1080 px screen, width 440 and dp10 30 give (1080
        // - 440) / 2 - 15 = 305.
        wl.x = (getResources().getDisplayMetrics().widthPixels - wl.width) / 2 -
                getResources().getDimensionPixelSize(R.dimen.dp10) / 2;
        // The toolbar height minus the status bar height and the arrow height; this overwrites the
        // y of 0 set above.
        wl.y = getActivity().findViewById(R.id.toolbar).getHeight() - getStatusBarHeight() -
                getResources().getDimensionPixelSize(R.dimen.dp_arrow_height);

        getDialog().onWindowAttributesChanged(wl);
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable());
        //启用背景压暗
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //何时可以取消
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        getDialog().setCancelable(cancel);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        // resource exists.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initData() {
        if (getArguments() != null) {
            icon = getArguments().getIntArray("icon");
            catalog = getArguments().getStringArray("catalog");
        }
        // Without icons, a gray line drawable becomes the divider between rows.
        if (icon == null) {
            //没有图标时使用灰色分割线
            lv_prompt.setDivider(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.shape_horizontal_gray_line1)));
        }
        lv_prompt.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null catalog shows an empty list here.
                return catalog == null ? 0 : catalog.length;
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return fixed values, so a click listener should rely on
                // the position, not the item or the id.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when possible, so each call sets both the icon state and the
                // text again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dia_promput, parent, false);
                }
                ImageView iv = convertView.findViewById(R.id.iv_left);
                TextView tv_catalog = convertView.findViewById(R.id.tv_catalog);
                if (icon != null) {
                    iv.setImageResource(icon[position]);
                    // Each icon is tinted gray, and its visibility is set explicitly so that
                    // reused rows stay consistent.
                    iv.setColorFilter(getResources().getColor(R.color.gray));
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                tv_catalog.setText(catalog[position]);
                return convertView;
            }
        });
    }
}
