/*
 * Feeds a nested expandable list of departments. Each group is one department from the list given
 * to the constructor, and each child is one of that department's sub-departments read from
 * getChild(). Group rows show a plus or add icon depending on whether they are expanded. Child
 * rows are indented further, shaded, and open ActivityDepartMember with the tapped department when
 * clicked. Both row kinds reuse the same item layout through MyViewHolder, so padding, background
 * and icon are set on every bind to overwrite whatever a recycled row carried.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.ui.ActivityDepartMember;

import java.util.ArrayList;

public class AdapterAddFriendChild extends BaseExpandableListAdapter {

    /**
     * Departments shown as groups. The list is held by reference, so changes made elsewhere
     * followed by notifyDataSetChanged show up here.
     */
    private ArrayList<DepartmentModel> mChild;

    public AdapterAddFriendChild(ArrayList<DepartmentModel> child) {
        mChild = child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChild.get(groupPosition).getChild().size();
    }

    @Override
    public DepartmentModel getChild(int groupPosition, int childPosition) {
        return mChild.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_parent);
        try {
            // An indent of 35 against 20 for groups makes children sit visibly deeper. It is set
            // on each bind because a recycled view may come from either row kind.
            holder.getView(R.id.tv_dep_first).setPadding(35, 0, 0, 0);
            holder.getmConvertView().setBackgroundResource(R.color.gray_department_expanded);
            holder.setText(R.id.tv_dep_first, getChild(groupPosition, childPosition).getDept_name());

            holder.setImageResource(R.id.iv_parent_expand, R.mipmap.ic_forward);

            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The department is passed as the "data" extra, so DepartmentModel must be
                    // storable in an Intent.
                    v.getContext().startActivity(new Intent(v.getContext(), ActivityDepartMember.class).putExtra("data", getChild(groupPosition, childPosition)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder.getmConvertView();
    }

    @Override
    public DepartmentModel getGroup(int groupPosition) {
        return mChild != null && mChild.size() > 0 ? mChild.get(groupPosition) : mChild.get(groupPosition).getChild().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mChild != null ? mChild.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_parent);
        try {
            holder.getView(R.id.tv_dep_first).setPadding(20, 0, 0, 0);
            // Expanded groups take the children's shaded background, so an open department and its
            // rows read as one block.
            holder.getmConvertView().setBackgroundResource(isExpanded? R.color.gray_department_expanded:R.color.white);
            final DepartmentModel data = getGroup(groupPosition);
            holder.setImageResource(R.id.iv_parent_expand, isExpanded? R.mipmap.icon_plus:R.mipmap.icon_add);
            holder.setText(R.id.tv_dep_first, data.getDept_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder.getmConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
