/*
 * Shows a branch user's friend-circle page: onCreate reads a BranchUserinfo extra, titles the
 * toolbar with its user name and places FragmentCirclePerson in the base container.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.circle.FragmentCirclePerson;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)
public class IndexNumberInfoActivity extends ActivityBase {
    public static final String EXTRA_INFO_STRING = "EXTRA_INFO_STRING";
    public static final String EXTRA_SLOGAN_STRING = "EXTRA_SLOGAN_STRING";

    private BranchUserinfo info;

    /**
     * Use this to start the activity; the info extra is read back with getSerializableExtra in
     * onCreate.
     */
    public static Intent createIntent(Context context, BranchUserinfo info, String slogan) {
        Intent intent = new Intent(context, IndexNumberInfoActivity.class);
        intent.putExtra(EXTRA_INFO_STRING, info);
        intent.putExtra(EXTRA_SLOGAN_STRING, slogan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info = (BranchUserinfo) getIntent().getSerializableExtra(EXTRA_INFO_STRING);
        // A missing or unreadable info extra ends the screen with a toast before any fragment is
        // added.
        if (null == info) {
            showToast("error");
            finish();
        } else {
            setToolbar_title(info.getUser_name());

            // The fragment is tagged "person" and fills base_container from the shared toolbar
            // layout.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_container, new FragmentCirclePerson(), "person").commit();
        }
    }
}
