/*
 * Shows one consulting entry's detail as tabbed pages. Page titles come from a string-array
 * resource, and the array's length sets the page count. Each page is a text fragment showing one
 * field of the SelfConsultingDetail passed in. As a FragmentStatePagerAdapter, it may destroy
 * fragments for off-screen pages and rebuild them through getItem.
 */
package cn.ixrevel.libmentality.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.fragment.mentality.SelfConsulDetailTextFragment;

public class SelfConsultingDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] mTitles;
    private final SelfConsultingDetail mSelfConsultingDetail;

    public SelfConsultingDetailPagerAdapter(Context context, FragmentManager fm,
                                            SelfConsultingDetail data) {
        super(fm);
        mTitles = context.getResources().getStringArray(R.array.self_consulting_detail_titles);
        mSelfConsultingDetail = data;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must lie within the title array.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int i) {
        SelfConsulDetailTextFragment fragment;
        // Pages 0 to 3 map, in order, to diagnostic criteria, description, suggestion and case
        // description. Default shares case 0, so any other index also shows diagnosticCriteria.
        switch (i) {
            default:
            case 0:
                fragment = SelfConsulDetailTextFragment.newInstance(mSelfConsultingDetail.diagnosticCriteria);
                break;
            case 1:
                fragment = SelfConsulDetailTextFragment.newInstance(mSelfConsultingDetail.description);
                break;
            case 2:
                fragment = SelfConsulDetailTextFragment.newInstance(mSelfConsultingDetail.suggestion);
                break;
            case 3:
                fragment = SelfConsulDetailTextFragment.newInstance(mSelfConsultingDetail.caseDescription);
                break;
        }
        return fragment;
    }
}
