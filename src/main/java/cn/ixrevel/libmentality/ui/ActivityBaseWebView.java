package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixrevel.libmentality.R;

/**
 * A title bar over a WebView (id webView); a subclass may give its own layout holding both.
 */
public class ActivityBaseWebView extends ActivityBase {
    public WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
    }
}
