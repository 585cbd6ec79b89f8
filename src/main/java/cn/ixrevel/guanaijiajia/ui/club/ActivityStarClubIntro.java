package cn.ixrevel.guanaijiajia.ui.club;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.club.FragmentStarClubNotice;
import cn.ixrevel.guanaijiajia.fragment.club.FragmentStarInto;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 协会主页：简介和动态通知两页。两个页面都从本页的 intent 读取 unionId。
 */
@ContentView(R.layout.activity_star_club_intro)
public class ActivityStarClubIntro extends ActivityBase {

    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.viewpager)
    ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(getIntent().getStringExtra("unionName"));
        vp.setAdapter(new IntroAdapter(getSupportFragmentManager()));
        tab_layout.setupWithViewPager(vp);
    }

    public class IntroAdapter extends FragmentPagerAdapter {
        private final int[] titles = {R.string.star_club_intro, R.string.star_club_notice};

        public IntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new FragmentStarInto() : new FragmentStarClubNotice();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
