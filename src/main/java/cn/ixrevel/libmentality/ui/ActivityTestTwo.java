/*
 * Pairs a two-button radio group with a two-page view pager and keeps them in step: checking a
 * button moves the pager, and swiping the pager checks the matching button. The adapter makes a
 * profession fragment for page 0 and an interest fragment for page 1.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentInterestBig;
import cn.ixrevel.libmentality.fragment.FragmentProfessional;

public class ActivityTestTwo extends ActivityBase implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    RadioGroup rg;
    ViewPager vp;
    RadioButton rb_profession;
    RadioButton rb_interest;

    @Override
    public int getLayoutID() {
        return R.layout.activity_test_two;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rb_profession = findViewById(R.id.rb_profession);
        rb_interest = findViewById(R.id.rb_interest);
        rg = findViewById(R.id.rg_tab);
        rg.setOnCheckedChangeListener(this);
        vp = findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
        // getCount limits the pager to two pages, so getItem is asked only for positions 0 and 1.
        // FragmentPagerAdapter calls it only when the fragment manager holds no fragment for that
        // position yet.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentProfessional() : position == 1 ? new FragmentInterestBig() : new Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_profession) {
            vp.setCurrentItem(0);
        } else if (checkedId == R.id.rb_interest) {
            vp.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            rb_profession.setChecked(true);
        } else if (position == 1) {
            rb_interest.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
