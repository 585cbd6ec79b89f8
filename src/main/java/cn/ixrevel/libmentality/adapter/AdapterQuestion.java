/*
 * Pages through a test's questions. Each ViewPager page gets a FragmentInterestQuest built from a
 * Bundle that carries that question and its page index.
 */
package cn.ixrevel.libmentality.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.fragment.FragmentInterestQuest;

import java.util.ArrayList;

public class AdapterQuestion extends FragmentPagerAdapter {

    ArrayList<InterestQuestionList> lists;

    public AdapterQuestion(FragmentManager fm, ArrayList<InterestQuestionList> questions) {
        super(fm);
        lists = questions;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The question goes in as a Serializable under "data", with its page index under
        // "position"; these two keys make up the created fragment's arguments.
        bundle.putSerializable("data", lists.get(position));
        bundle.putInt("position", position);
        return FragmentInterestQuest.create(bundle);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return lists == null ? 0 : lists.size();
    }
}
