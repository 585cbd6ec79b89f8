/*
 * Lists the self-consulting entries returned by getSelfConsulting and opens ActivitySelfConsult
 * for the tapped one. onCreate opens the database, and onViewCreated binds the ListView to a fresh
 * adapter. onActivityCreated starts a worker thread whose result reaches the adapter through the
 * main-thread handler. isRun, cleared in onDestroy, keeps a read that finishes later from posting.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingListAdapter;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import java.util.ArrayList;

public class SelfConsultingListFragment extends FragmentBase {

    private SelfConsultingDatabase mDbHelper;
    ListView mListView;
    private SelfConsultingListAdapter mListAdapter;
    private ArrayList<SelfConsulting> mDataList;
    private boolean isRun = true;

    /**
     * Takes no arguments, since the list does not depend on any id.
     */
    public static SelfConsultingListFragment newInstance() {
        return new SelfConsultingListFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_self_consult_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened in onCreate so it exists before onActivityCreated starts the read.
        mDbHelper = new SelfConsultingDatabase(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = getView().findViewById(R.id.lv);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        mListAdapter = new SelfConsultingListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list passes tag 1, whereas SelfConsultingGroupFragment passes 2 for its
                // entries; id and title go into the same keys in both.
                SelfConsulting data = mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 1);
                bundle.putString("id", data.id);
                bundle.putString("title", data.title);
                startActivity(ActivitySelfConsult.createBy(getActivity(), bundle));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        new Thread() {
            public void run() {
                try {
                    // An exception is printed and swallowed, leaving mDataList null, and the
                    // message is still sent while isRun holds.
                    mDataList = mDbHelper.getSelfConsulting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRun) {
                    handler.sendEmptyMessage(0);
                }

            }
        }.start();
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // A null or empty list leaves the adapter as it was, so a failed read keeps the
                // list at the adapter's initial contents.
                if (mDataList != null && mDataList.size() > 0) {
                    mListAdapter.setListData(mDataList);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
    }

}
