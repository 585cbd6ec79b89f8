/*
 * Shows SelfConsulting items through MySimpleAdapter, one lib_item_text row each, with the item's
 * title in tv_title.
 */
package cn.ixrevel.libmentality.adapter;

import android.content.Context;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsulting;

import java.util.ArrayList;

/**
 * The top-level categories of the knowledge base, one title a row.
 */
public class SelfConsultingListAdapter extends MySimpleAdapter<SelfConsulting> {

    /**
     * The context is not kept.
     */
    public SelfConsultingListAdapter(Context context) {
        super();
    }

    /**
     * Hands the list to the base class through setLists.
     */
    public void setListData(ArrayList<SelfConsulting> list) {
        setLists(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_item_text;
    }

    @Override
    public void handleData(MyViewHolder holder, SelfConsulting data, int position) {
        holder.setText(R.id.tv_title, data.title);
    }
}
