/*
 * Hosts a two-page swipeable screen whose tabs are bound to a ViewPager, enlarges the label of the
 * selected tab, and adds a toolbar action that toggles a small popup with two shortcuts. onCreate
 * wires the pager adapter, the TabLayout, the page listener and then the custom tab views, in that
 * order. The popup is built lazily on first use and reused afterwards. The inner adapter maps each
 * page position to a FragmentCircle created with a different integer argument.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.fragment.circle.FragmentCircle;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_circle)
public class ActivityCircle extends ActivityBase {

    /**
     * Filled in by xUtils view injection from the content layout, so it is usable only after
     * super.onCreate has run.
     */
    @ViewInject(R.id.tab_layout)
            TabLayout tab_layout;

    /**
     * Created on the first call to showPw and kept for every later toggle.
     */
    PopupWindow pw;

    @ViewInject(R.id.vp_circle)
    ViewPager vp;

    /**
     * Page titles indexed by pager position; the page listener also loops over its length, so it
     * must stay in step with getCount.
     */
    public String[] titles = new String[]{"金融圈", "好友圈",};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // Creates one tab per adapter page, using getPageTitle for the text; custom views can only
        // be attached after this call.
        tab_layout.setupWithViewPager(vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The loop expects every tab to have a custom view with a text1 child; if a lookup
                // fails, the exception is printed and the remaining tabs are left unchanged.
                try {
                    for (int i = 0; i < titles.length; i++) {
                        TabLayout.Tab tab = tab_layout.getTabAt(i);
                        TextView tv = tab.getCustomView().findViewById(android.R.id.text1);
                        // Selected tab gets 24sp and all others 16sp, so swiping to page 1 makes
                        // tab 1 large and tab 0 small.
                        tv.setTextSize(i == position ? 24 : 16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // TabLayout writes the tab text into the custom view's android.R.id.text1, so the
            // layout keeps the titles visible.
            tab.setCustomView(R.layout.item_custom_tab_circle);
            // No page-selected event fires for the initial page 0, so its enlarged size is set
            // here by hand.
            if (i == 0) {
                TextView tv = tab.getCustomView().findViewById(android.R.id.text1);
                tv.setTextSize(24);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_circle_show, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_circle_more:
                showPw();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPw() {
        // The popup and its click listeners are built once; later calls only show or hide it.
        if (pw == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pw_message_title_haoyou, null);
            contentView.findViewById(R.id.tv_group_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    UserBean user = SpUtils.getUserInfo();
                    // Builds the viewer's own info from the stored user, turning the numeric id
                    // into a string by concatenation.
                    BranchUserinfo userinfo = new BranchUserinfo("" + user.getUserId(), user.getUserName(), user.getPhoto(), user.getThirdDepmentName(), user.getTitleShow());
                    context.startActivity(IndexNumberInfoActivity.createIntent(context, userinfo, ""));
                }
            });
            contentView.findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    startActivity(new Intent(context, CirclePublishActivity.class));
                }
            });
            // The final true makes the popup focusable, so it captures touches while open.
            pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set together with outside-touchable so that tapping outside
            // the popup can dismiss it.
            pw.setBackgroundDrawable(new ColorDrawable());
            pw.setOutsideTouchable(true);
            pw.setTouchable(true);
        }
        // A second tap on the menu action closes an open popup instead of reopening it.
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            // Anchored to the menu item's view and shifted 10 pixels down.
            pw.showAsDropDown(findViewById(R.id.action_circle_more), 0, 10);
        }
    }

    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    // Position 0 passes 1 and position 1 passes 0 to FragmentCircle.create, so the
                    // argument is the reverse of the position.
                    fragment = FragmentCircle.create(1);
                    break;
                case 1:
                    fragment = FragmentCircle.create(0);
                    break;
                // Unreachable while getCount returns 2; it only keeps the method from returning
                // null.
                default:
                    fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
