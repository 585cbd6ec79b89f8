/*
 * Shows the interest-test categories by placing FragmentInterestBig in the base layout's
 * container, under the interest title.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentInterestBig;

/**
 * The interest-test categories.
 */
public class ActivityInterestBig extends ActivityBase {

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_base;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.mentality_interest);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the tagged fragment, and replacing it would discard that instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.base_container, new FragmentInterestBig(), "interest")
                    .commit();
        }
    }
}
