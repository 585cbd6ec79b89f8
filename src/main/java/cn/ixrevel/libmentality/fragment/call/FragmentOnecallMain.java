/*
 * Offers four tappable views. Two of them place a phone call to numbers kept in string resources,
 * and the other two open ActivityOneCall with the value 1 or 2. onActivityCreated registers the
 * fragment as the click listener on all four, and onClick dispatches on the view id.
 */
package cn.ixrevel.libmentality.fragment.call;

import android.os.Bundle;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.util.LibUtils;

public class FragmentOnecallMain extends FragmentBase implements View.OnClickListener {

    @Override
    public int getLayout() {
        return R.layout.fragment_onecall_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.iv_growup).setOnClickListener(this);
        getView().findViewById(R.id.iv_app).setOnClickListener(this);
        getView().findViewById(R.id.tv1).setOnClickListener(this);
        getView().findViewById(R.id.tv2).setOnClickListener(this);
    }

    /**
     * Checks for a SIM card first and shows a toast instead of dialing when none is present.
     */
    private void callPhone(String phoneNum) {
        if (LibUtils.hasSimCard(getActivity())) {
            LibUtils.callPhone(getActivity(), phoneNum);
        } else {
            showToast(getString(R.string.no_sim_card));
        }
    }

    /**
     * A click from any view other than these four ids does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_growup) {
            callPhone(getString(R.string.phone_growup));
        } else if (v.getId() == R.id.iv_app) {
            callPhone(getString(R.string.phone_app));
        } else if (v.getId() == R.id.tv1) {
            startActivity(ActivityOneCall.getIntent(getActivity(), 1));
        } else if (v.getId() == R.id.tv2) {
            startActivity(ActivityOneCall.getIntent(getActivity(), 2));
        }
    }
}
