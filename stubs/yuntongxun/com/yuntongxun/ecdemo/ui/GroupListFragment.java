/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) group list: the stored groups; a tap opens the group chat. */
package com.yuntongxun.ecdemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;

public class GroupListFragment extends Fragment {
    private final ArrayList<ECGroup> shown = new ArrayList<ECGroup>();
    private ArrayAdapter<String> adapter;
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText(R.string.ec_group_empty);
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ECGroup group = shown.get(position);
                CCPAppManager.startChattingAction(getActivity(), group.getGroupId(), group.getName());
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows only the groups whose name contains the text; empty text shows all. */
    public void search(String text) {
        keyword = text == null ? "" : text.trim();
        if (adapter != null) {
            refresh();
        }
    }

    private void refresh() {
        shown.clear();
        adapter.clear();
        for (ECGroup group : GroupSqlManager.getGroups()) {
            if (group.getName() != null && group.getName().contains(keyword)) {
                shown.add(group);
                adapter.add(group.getName());
            }
        }
    }
}
