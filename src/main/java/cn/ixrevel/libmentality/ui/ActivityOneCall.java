/*
 * Hotline screen in the base layout: type 1 or 2 shows FragmentOnecallGrowupDetail, and any other
 * type shows FragmentOnecallMain. getIntent builds the Intent that carries the type.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.call.FragmentOnecallGrowupDetail;
import cn.ixrevel.libmentality.fragment.call.FragmentOnecallMain;

/**
 * The hotlines. Without a type it shows both hotlines; type 1 (growth hotline) and type 2 (aid
 * hotline) show what they offer.
 */
public class ActivityOneCall extends ActivityBase {

    public static Intent getIntent(Context context, int type) {
        return new Intent(context, ActivityOneCall.class).putExtra("type", type);
    }

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_base;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        // Only type 2 gets the onecall_app title; 0, 1 and any other value show onecall_growup.
        setToolbar_title(type == 2 ? R.string.onecall_app : R.string.onecall_growup);
        // Skipped on recreation, when the fragment manager has already restored the fragment in
        // base_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.base_container, type == 1 || type == 2
                            ? new FragmentOnecallGrowupDetail() : new FragmentOnecallMain())
                    .commit();
        }
    }
}
