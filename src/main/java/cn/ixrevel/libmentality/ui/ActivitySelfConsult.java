/*
 * Picks one of three self-consult screens from the integer "tag" extra of the launching intent, or
 * 0 when there are no extras. createBy builds that intent, and switchWhich sets the toolbar title
 * and puts the matching fragment into the base container.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultDetailFragment;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultingGroupFragment;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsultingListFragment;

public class ActivitySelfConsult extends ActivityBase {

    /**
     * Every entry of the bundle is copied onto the intent, so callers pass "tag" in it, and for
     * tags 1 and 2 also "title" and "id".
     */
    public static Intent createBy(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivitySelfConsult.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            int tag = getIntent().getExtras().getInt("tag");
            switchWhich(tag);
        } else {
            switchWhich(0);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_base;
    }

    /**
     * Tag 0 shows the list under a fixed title, and tags 1 and 2 take their title and id from the
     * intent extras. Any other tag sets no title and adds no fragment.
     */
    private void switchWhich(int tag) {
        switch (tag) {
            case 0:
                setToolbar_title(R.string.title_self_consult);
                // replace first removes whatever fragment is already in base_container. All three
                // branches register under the same tag name, so a lookup by that name finds
                // whichever screen is shown.
                getSupportFragmentManager().beginTransaction().replace(R.id.base_container
                        , SelfConsultingListFragment.newInstance(), "SelfConsultingListFragment").commit();
                break;
            case 1:
                setToolbar_title(getIntent().getExtras().getString("title"));
                getSupportFragmentManager().beginTransaction().replace(R.id.base_container,
                        SelfConsultingGroupFragment.newInstance(getIntent().getStringExtra("id")),
                        "SelfConsultingListFragment").commit();
                break;
            case 2:
                setToolbar_title(getIntent().getExtras().getString("title"));
                getSupportFragmentManager().beginTransaction().replace(R.id.base_container,
                        SelfConsultDetailFragment.newInstance(getIntent().getStringExtra("id")),
                        "SelfConsultingListFragment").commit();
                break;
        }

    }

}
