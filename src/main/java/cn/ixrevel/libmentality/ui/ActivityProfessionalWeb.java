/*
 * Opens the test page whose URL and title arrive as the "testUrl" and "name" extras, loading it
 * into the web view of ActivityBaseWebView. hasToolBar is set before super.onCreate so it is
 * already in place when the base onCreate runs.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class ActivityProfessionalWeb extends ActivityBaseWebView {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		hasToolBar=false;
		super.onCreate(savedInstanceState);
		String testUrl = getIntent().getExtras().getString("testUrl");
		String name = getIntent().getExtras().getString("name");
		toolbar_title.setText(name);
		webView.loadUrl(testUrl);



    }
}
