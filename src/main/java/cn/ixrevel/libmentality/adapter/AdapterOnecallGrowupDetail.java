package cn.ixrevel.libmentality.adapter;

import android.content.Context;

import cn.ixrevel.libmentality.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fixed catalog of what the hotlines offer, one item a row.
 */
public class AdapterOnecallGrowupDetail extends MySimpleAdapter<String> {

    public AdapterOnecallGrowupDetail(Context context) {
        super(new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.onecall_catalog))));
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_item_text;
    }

    @Override
    public void handleData(MyViewHolder holder, String data, int position) {
        holder.setText(R.id.tv_title, data);
    }
}
