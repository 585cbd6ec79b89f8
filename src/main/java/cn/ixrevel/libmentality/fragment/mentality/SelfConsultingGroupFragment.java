/*
 * Shows one level of the self-consulting tree as an expandable list of groups and children read
 * from the local database. newInstance puts the parent id in the arguments. onViewCreated binds
 * the list and its adapter. onActivityCreated then opens the database and, for a non-empty id,
 * starts a worker thread that reads the groups. The main-thread handler hands a non-empty result
 * to the adapter. Tapping a child, or a group whose own entry is a leaf, opens ActivitySelfConsult
 * with tag 2 and that entry's id and title.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingGroupAdapter;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import java.util.ArrayList;

public class SelfConsultingGroupFragment extends FragmentBase {

    ExpandableListView mExpandListView;
    private SelfConsultingDatabase mSelfConsultingDatabase;
    private ProgressDialog mProgressDialog;
    private ArrayList<SelfConsultingGroup> mDataList;
    private SelfConsultingGroupAdapter mGroupAdapter;
    /**
     * Set in onDestroy so that a worker thread finishing afterwards does not post; the handler
     * does not check it, so a message already queued is still handled.
     */
    private boolean isStop = false;

    public static SelfConsultingGroupFragment newInstance(String groupId) {
        SelfConsultingGroupFragment fragment = new SelfConsultingGroupFragment();
        Bundle args = new Bundle();
        args.putString("id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_self_consulting_group;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpandListView = getView().findViewById(R.id.expand_list_view);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        mGroupAdapter = new SelfConsultingGroupAdapter(getActivity());
        mExpandListView.setAdapter(mGroupAdapter);
        // Returns false even after starting the activity, leaving the click to the list's default
        // handling.
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SelfConsulting data = mGroupAdapter.getChild(groupPosition, childPosition);
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 2);
                    bundle.putString("id", data.id);
                    bundle.putString("title", data.title);
                    startActivity(ActivitySelfConsult.createBy(getActivity(), bundle));
                }
                return false;
            }
        });
        // A leaf group opens the detail screen and returns true, which consumes the click so the
        // group does not expand; any other group returns false and expands or collapses as usual.
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean consumed = false;
                SelfConsultingGroup data = mGroupAdapter.getGroup(groupPosition);
                if (data != null) {
                    // A group with a null selfConsulting entry is not a leaf here and only
                    // expands.
                    if (data.selfConsulting != null && data.selfConsulting.isLeaf) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 2);
                        bundle.putString("id", data.selfConsulting.id);
                        bundle.putString("title", data.selfConsulting.title);
                        startActivity(ActivitySelfConsult.createBy(getActivity(), bundle));
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after onViewCreated has already set up the adapter that the handler fills.
        mSelfConsultingDatabase = new SelfConsultingDatabase(getActivity());
        if (getArguments() != null) {
            String parentId = getArguments().getString("id");
            if (!TextUtils.isEmpty(parentId)) {
                loadData(parentId);
            }
        }
    }

    private void loadData(final String id) {
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread; mDataList is written here and read by the handler once
                // the message arrives.
                mDataList = mSelfConsultingDatabase.getSelfGroupConsulting(id);
                if (!isStop) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A null or empty result leaves the adapter unchanged.
                if (mDataList != null && mDataList.size() > 0) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mGroupAdapter.setGroups(mDataList);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStop = true;
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }
}
