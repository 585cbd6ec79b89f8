/*
 * Backs a two-level expandable list in which each group is one module entry and each group has
 * exactly one child row: a grid of that module's sub-entries. getGroupView draws the module's
 * picture and name, plus an arrow whose icon switches with the expanded state. getChildView fills
 * the single child with a GridView. The grid takes its column count from CommonPath.discoverColumn
 * and its adapter wraps the group's getChild() list. A tap on a grid cell chooses the next screen
 * from the sub-entry's collect flag and join flag.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.bean.EnterModularObjes;
import cn.ixrevel.guanaijiajia.ui.ActivityDiscoverLove;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;

public class AdapterDiscover extends BaseExpandableListAdapter {
    /**
     * The constructor replaces this initial empty list with its argument, so a null argument
     * leaves the field null; getGroupCount handles that case by reporting zero groups.
     */
    ArrayList<EnterModularObjes> lists = new ArrayList<>();

    public AdapterDiscover(ArrayList<EnterModularObjes> findmodule) {
        lists = findmodule;

    }

    @Override
    public int getGroupCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, the grid row, however many sub-entries it holds; the grid
        // lays out the sub-entries itself.
        return 1;
    }

    @Override
    public EnterModularObjes getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView reads child data straight from the group, so no child object is handed out
        // here.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // MyViewHolder.get receives convertView, so a recycled row can be reused instead of
        // inflated again.
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_discover_parent);
        EnterModularObjes group = getGroup(groupPosition);

        holder.setImageUri(R.id.iv_me_item, group.getPicture(), Utils.getPicOption());
        holder.setText(R.id.tv_me_item, group.getModular_name());
        holder.setImageResource(R.id.iv_parent_arrow, isExpanded ? R.mipmap.arrow_red_bottom : R.mipmap.ic_forward);
        return holder.getmConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_discover_child);

        // A new grid adapter and click listener are set on every bind, so a recycled child row
        // shows the current group's entries. The list is held final so the listener indexes the
        // same list the grid adapter shows.
        GridView gv = holder.getView(R.id.sgv);
        gv.setNumColumns(CommonPath.discoverColumn);
        final ArrayList<EnterModularObjes> child = getGroup(groupPosition).getChild();
        gv.setAdapter(new GridViewdiscoverAdapter(parent.getContext(), child));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnterModularObjes enterModularObjes = child.get(position);
                // An isCollect of 100 opens ActivityDiscoverLove with true and 200 opens it with
                // false; any other value falls through to the join check.
                if (enterModularObjes.getIsCollect() == 100) {
                    view.getContext().startActivity(ActivityDiscoverLove.create(view.getContext(), true));

                } else if (enterModularObjes.getIsCollect() == 200) {
                    view.getContext().startActivity(ActivityDiscoverLove.create(view.getContext(), false));
                } else {
                    // An isJoin of 0 shows a short toast and does not navigate; otherwise the
                    // module code goes to Util.starActivity, which chooses the screen.
                    if (enterModularObjes.getIsJoin() == 0) {
                        Toast.makeText(view.getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
                    } else {
                        Util.starActivity(enterModularObjes.getModular_code(), view.getContext());
                    }
                }
            }
        });
        return holder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the child row itself from being selected; taps are handled by the
        // grid's own item listener.
        return false;
    }
}
