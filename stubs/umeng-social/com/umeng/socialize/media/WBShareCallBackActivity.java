// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// the screen the Weibo app returns to after a share. With no Weibo app there is nothing to
// receive, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
