package cn.ixrevel.guanaijiajia.ui.step;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ixrevel.guanaijiajia.ui.ActivityBaseWebView;

/**
 * A web page under a title bar: extras "title" and "url", both Strings.
 */
public class ActivityHealthWeb extends ActivityBaseWebView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
