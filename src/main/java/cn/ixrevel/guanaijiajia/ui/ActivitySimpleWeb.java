/*
 * Shows HTML text passed in an intent, under a single-line title in the shared web view screen.
 * create builds the intent with an id and a title, and adds the content only when it is non-empty.
 * onCreate reads those extras back and loads the content as an HTML string rather than from a URL.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ActivitySimpleWeb extends ActivityBaseWebView {

    private String title;
    private String contentId;
    private String content;

    public static Intent create(Context context, String id, String title, String content) {
        Intent intent = new Intent(context, ActivitySimpleWeb.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setMinimumFontSize(30);
        toolbar_title.setTextSize(14);
        toolbar_title.setSingleLine(true);

        contentId = getIntent().getStringExtra("id");
        setToolbar_title(getIntent().getStringExtra("title"));
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // With no base or history URL, the string is loaded as HTML decoded as UTF-8. When
            // there is no content extra, the web view stays empty.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
