/*
 * Loads one self-consulting detail record from the local database and shows it in a four-page
 * ViewPager paired with a four-button RadioGroup. onActivityCreated binds the views and links tabs
 * and pages in both directions. It starts a background read when the host activity's intent
 * carries an "id" extra. The worker thread stores the result in mSelfConsultingDetail and signals
 * the main-thread handler, which builds the pager adapter. isRun, cleared in onDestroy, keeps late
 * results from being shown.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.SelfConsultingDetailPagerAdapter;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.db.SelfConsultingDatabase;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class SelfConsultDetailFragment extends FragmentBase implements RadioGroup.OnCheckedChangeListener {

    private SelfConsultingDatabase mDbHelper;
    ViewPager mViewPager;
    RadioGroup rg_tab;
    private SelfConsultingDetail mSelfConsultingDetail;
    /**
     * Written on the main thread in onDestroy and read by both the worker thread and the handler.
     */
    private boolean isRun = true;
    RadioButton rb1,rb2,rb3,rb4;


    public static SelfConsultDetailFragment newInstance(String groupId) {
        SelfConsultDetailFragment fragment = new SelfConsultDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_self_consult_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rb1 = getView().findViewById(R.id.rb_1);
        rb2 = getView().findViewById(R.id.rb_2);
        rb3 = getView().findViewById(R.id.rb_3);
        rb4 = getView().findViewById(R.id.rb_4);

        mViewPager = getView().findViewById(R.id.view_pager);
        rg_tab = getView().findViewById(R.id.rg_tab);

        rg_tab.setOnCheckedChangeListener(this);
        // Must run after rb1 to rb4 and mViewPager are bound, because the page listener uses them.
        setUpNavigation();
        // The id to load comes from the host activity's intent, not from the fragment arguments;
        // an empty or missing value skips the database read and leaves the pager without pages.
        String id = getActivity().getIntent().getStringExtra("id");
        // Keeps up to three pages on each side alive, so with four pages every page stays created
        // once loaded.
        mViewPager.setOffscreenPageLimit(3);

        if (!TextUtils.isEmpty(id)) {
            mDbHelper = new SelfConsultingDatabase(getActivity());
            loadData(id);
        }
    }

    private void setUpNavigation() {
        // Selecting a page checks the matching radio button, which fires onCheckedChanged and asks
        // the pager for the page it already shows; positions outside 0 to 3 are ignored.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                    case 2:
                        rb3.setChecked(true);
                        break;
                    case 3:
                        rb4.setChecked(true);
                        break;
                }
            }
        });
    }

    private void loadData(final String id) {
        new Thread() {
            public void run() {
                try {
                    // Any exception is printed and swallowed, leaving mSelfConsultingDetail null
                    // on the first load.
                    mSelfConsultingDetail = mDbHelper.getSelfConsultingDetail(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isRun is cleared in onDestroy, so a read that finishes after destruction posts
                // nothing; the handler checks it again for a message already queued.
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
                // Null after a failed or empty read, in which case the pager stays without an
                // adapter; nothing is shown once the fragment is destroyed.
                if (isRun && mSelfConsultingDetail!=null){
                    // The child fragment manager is passed so that fragments the adapter adds
                    // through it are nested in this fragment.
                    mViewPager.setAdapter(new SelfConsultingDetailPagerAdapter(getActivity(), getChildFragmentManager(), mSelfConsultingDetail));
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

    /**
     * Maps each radio button to page index 0 to 3; any other checked id leaves the pager alone.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_1) {
            mViewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_2) {
            mViewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rb_3) {
            mViewPager.setCurrentItem(2);
        } else if (checkedId == R.id.rb_4) {
            mViewPager.setCurrentItem(3);
        }
    }
}
