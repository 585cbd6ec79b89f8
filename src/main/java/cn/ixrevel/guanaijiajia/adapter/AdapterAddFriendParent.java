/*
 * Drives the outer level of a department picker. Each top-level department is a group whose single
 * child row is itself an ExpandableListView, driven by AdapterAddFriendChild over that
 * department's sub-departments. When a sub-department is expanded in the inner list, the other
 * inner groups collapse. If it has no children yet, getUser posts a request, stores the parsed
 * result on the shared DepartmentModel tree and refreshes the inner adapter. Both adapters work on
 * the same DepartmentModel objects, so data loaded here is what the inner adapter reads.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdapterAddFriendParent extends BaseExpandableListAdapter {
    /**
     * Top-level departments. The constructor replaces the empty default with the caller's list,
     * which is shared rather than copied.
     */
    public ArrayList<DepartmentModel> lists=new ArrayList<>();

    public AdapterAddFriendParent(ArrayList<DepartmentModel> list) {
        lists=list;
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, because the whole sub-department tree is shown inside a
        // single nested list row.
        return 1;
    }

    @Override
    public DepartmentModel getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public ArrayList<DepartmentModel> getChild(int groupPosition, int childPosition) {
        // Returns the whole sub-department list and ignores childPosition, since the single child
        // row displays all of it.
        return lists.get(groupPosition).getChild();
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        MyViewHolder holder = null;
        try {
            if(v==null){
                holder=MyViewHolder.get(v,parent,R.layout.item_add_friend_parent);
                // The holder is stored as the view's tag so a recycled row can be rebound without
                // inflating again.
                holder.getmConvertView().setTag(holder);
            }else{
                holder= (MyViewHolder) v.getTag();
            }
            final DepartmentModel data = getGroup(groupPosition);
            holder.setImageResource(R.id.iv_parent_expand, isExpanded? R.mipmap.icon_plus:R.mipmap.icon_add);
            holder.setText(R.id.tv_dep_first, data.getDept_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder.getmConvertView();
    }

    @Override
    public View getChildView( final int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {
        MyViewHolder holder = null;
        try {
            if(v==null){
                holder=MyViewHolder.get(v,parent,R.layout.item_add_friend_child);
                holder.getmConvertView().setTag(holder);
            }else{
                holder= (MyViewHolder) v.getTag();
            }
            // The root of the item_add_friend_child layout is cast to ExpandableListView, so that
            // layout must have the list as its root.
            final ExpandableListView exp_child= (ExpandableListView) holder.getmConvertView();
            ArrayList<DepartmentModel> data=getChild(groupPosition, childPosition);
            LogUtil.i("child size=="+data.size());

            // A fresh inner adapter and fresh listeners are attached on every bind, so they point
            // at the data of the group being bound.
            final AdapterAddFriendChild childAdapter=new AdapterAddFriendChild(data);
            exp_child.setAdapter(childAdapter);

            // The outer group index is copied because the listener's own parameter, also named
            // groupPosition, shadows it and refers to the inner group.
            final int group=groupPosition;
            exp_child.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other inner group, so at most one sub-department is open at
                    // a time.
                    for(int i=0;i<childAdapter.getGroupCount();i++){
                        if(groupPosition!=i){
                            exp_child.collapseGroup(i);
                        }
                    }
                    try {
                        // Fetches only when the sub-department has no children yet, so reopening
                        // an already loaded one sends no new request.
                        if(lists.get(group).getChild().get(groupPosition).getChild().size()<=0) {
                            LogUtil.i("group="+group+" child="+groupPosition);
                            getUser(childAdapter,group,groupPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            exp_child.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
                    exp_child.setLayoutParams(lp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Asks the department endpoint for the children of the sub-department at
     * groupPosition/childPosition, passing its id as deptParentId.
     */
    private void getUser(final AdapterAddFriendChild childAdapter,final int groupPosition,final int childPosition){
        RequestParams params=Utils.getParams(Http.HOST+Http.getDepartment);
        params.addBodyParameter("type","3");
        params.addBodyParameter("deptParentId",""+lists.get(groupPosition).getChild().get(childPosition).getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i("获取三级部门--------"+result);
                    JSONObject object=new JSONObject(result);
                    // Only a code of 0 is handled. Any other code, a parse failure or an empty
                    // data array leaves the model untouched, and errors are only logged.
                    if(object.getInt("code") == 0){
                        ArrayList<DepartmentModel> temp=GsonTools.fromJsonArray(object.getString("data"),DepartmentModel.class);
                        if(temp!=null&&temp.size()!=0){
                            lists.get(groupPosition).getChild().get(childPosition).setChild(temp);
                            // The response arrives asynchronously, so the model is updated first
                            // and then the inner adapter is told to redraw.
                            childAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError===="+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
