package cn.ixrevel.guanaijiajia.ui;

import android.content.Context;
import android.content.Intent;

/**
 * The notice behind a banner of the recommend tab: the notice page with its likes and comments.
 */
public class ActivityBannerWeb extends ActivityWebComment {

    public static Intent create(Context context, String id, String title) {
        Intent intent = new Intent(context, ActivityBannerWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("Id", Integer.parseInt(id));
        return intent;
    }
}
