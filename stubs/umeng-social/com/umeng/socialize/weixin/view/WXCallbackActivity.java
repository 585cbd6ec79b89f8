// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// the screen the WeChat app returns to after a share. With no WeChat app there is nothing to
// receive, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
