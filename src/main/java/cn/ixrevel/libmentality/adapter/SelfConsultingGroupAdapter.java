/*
 * Adapts a list of SelfConsultingGroup to an expandable list. Each group row shows the title of
 * the group's selfConsulting, and each child row shows the title of one SelfConsulting in its
 * childData. setGroups swaps in a whole new list and asks the view to redraw. Every row is built
 * by MyViewHolder.get from the recycled view, the parent and a layout.
 */
package cn.ixrevel.libmentality.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;

import java.util.ArrayList;

/**
 * The groups of one category, each with its child entries; a leaf group has none.
 */
public class SelfConsultingGroupAdapter extends BaseExpandableListAdapter {
    /**
     * Empty until setGroups is called, so the list first shows no rows.
     */
    private ArrayList<SelfConsultingGroup> mGroups = new ArrayList<SelfConsultingGroup>();

    /**
     * The context is not kept.
     */
    public SelfConsultingGroupAdapter(Context context) {
    }

    public void setGroups(ArrayList<SelfConsultingGroup> groups) {
        // The caller's list is held as it is, so later edits to it show only after another notify.
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<SelfConsulting> children = mGroups.get(groupPosition).childData;
        // A group whose childData is null counts as having zero children.
        return children == null ? 0 : children.size();
    }

    @Override
    public SelfConsultingGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public SelfConsulting getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).childData.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds says they may change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use lib_item_text_group, while child rows use lib_item_text.
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.lib_item_text_group);
        holder.setText(R.id.tv_title, getGroup(groupPosition).selfConsulting.title);
        return holder.getmConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.lib_item_text);
        holder.setText(R.id.tv_title, getChild(groupPosition, childPosition).title);
        return holder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
