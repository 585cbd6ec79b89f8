/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) connection banner, shown above the
 * conversation list while the IM is connecting or has failed to connect.
 */
package com.yuntongxun.ecdemo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NetWarnBannerView extends LinearLayout {
    private final LinearLayout banner;
    private final ProgressBar progress;
    private final TextView text;

    public NetWarnBannerView(Context context) {
        super(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        banner = new LinearLayout(context);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(pad, pad, pad, pad);
        banner.setBackgroundColor(Color.parseColor("#FFF3E0"));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        banner.addView(progress);
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#BF360C"));
        text.setPadding(pad, 0, 0, 0);
        banner.addView(text);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        banner.setVisibility(View.GONE);
    }

    public void setNetWarnText(String warn) {
        text.setText(warn);
    }

    /** Shows the banner; connecting shows it with a spinner. */
    public void reconnect(boolean connecting) {
        progress.setVisibility(connecting ? View.VISIBLE : View.GONE);
        banner.setVisibility(View.VISIBLE);
    }

    public void hideWarnBannerView() {
        banner.setVisibility(View.GONE);
    }
}
