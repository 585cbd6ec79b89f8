/*
 * Shows a fixed catalog list: onActivityCreated finds the ListView in the inflated layout and
 * gives it an AdapterOnecallGrowupDetail built from the host activity, with no arguments, data
 * loading or click handling of its own.
 */
package cn.ixrevel.libmentality.fragment.call;

import android.os.Bundle;
import android.widget.ListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.AdapterOnecallGrowupDetail;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class FragmentOnecallGrowupDetail extends FragmentBase  {

    @Override
    public int getLayout() {
        return R.layout.fragment_one_call_growup_detail;
    }

    ListView lv_catalog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_catalog = getView().findViewById(R.id.lv_catalog);
        lv_catalog.setAdapter(new AdapterOnecallGrowupDetail(getActivity()));
    }



}
