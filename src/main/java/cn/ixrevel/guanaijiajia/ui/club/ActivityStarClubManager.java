/*
 * Shows the members of one club in a pager, in manager mode or view-only mode chosen by the
 * "isManager" boolean extra. In manager mode there are two tabs titled from a string array, and
 * the quit button is hidden. In view-only mode there is one page, the tab bar is hidden and the
 * quit button is shown. Quitting asks for confirmation and posts the "unionId" extra to the
 * server. On success it broadcasts a "quit" event on EventBus and finishes. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.ixrevel.guanaijiajia.ui.club;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.club.FragmentStarClubManager;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_club_manager)
public class ActivityStarClubManager extends ActivityBase {

  String[] titles;
  @ViewInject(R.id.tab_layout)
  TabLayout tab_layout;
  @ViewInject(R.id.viewpager)
  ViewPager vp;
  @ViewInject(R.id.tv_quit)
  TextView tv_quit;
  private boolean isManager;
  private IntroAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    hasToolBar = false;
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy. Without that call the bus would keep referring to
    // this activity after it is destroyed.
    EventBus.getDefault().register(this);
    init();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void init() {
    isManager = getIntent().getBooleanExtra("isManager", false);
    // The array needs at least as many entries as getCount returns, because getPageTitle indexes
    // it directly.
    titles = getResources().getStringArray(R.array.star_club_manager_titles);
    setToolbar_title(isManager ? "会员管理" : "会员查看");
    if (!isManager) {
      tab_layout.setVisibility(View.GONE);
    } else {
      tv_quit.setVisibility(View.GONE);
    }
    adapter = new IntroAdapter(getSupportFragmentManager());
    vp.setAdapter(adapter);
    // Runs in both modes. In view-only mode the tab bar is only hidden, not detached.
    tab_layout.setupWithViewPager(vp);
  }

  @Event(R.id.tv_quit)
  private void ClubManager_click(View view) {
    switch (view.getId()) {
      case R.id.tv_quit:
        // quitStarClub is called only from this dialog listener, so the request goes out only
        // through the dialog.
        FragmentDiaOkCancel.create("", "你确定要退出这个协会吗？")
            .setListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                quitStarClub();
              }
            }).show(getSupportFragmentManager(), "quit");
        break;
    }
  }

  private void quitStarClub() {
    RequestParams params = Utils.getParams(Http.HOST+"/union/deleteApprovedUser");
    // getStringExtra returns null when the caller did not pass "unionId".
    params.addBodyParameter("unionId",getIntent().getStringExtra("unionId"));
    x.http().post(params, new DefaultCallBack(this) {
      @Override
      public void handData(String data) {
        showToast("退会成功");
        // Posts the string "quit" under the tag "quit", so only subscribers registered for that
        // tag receive it.
        EventBus.getDefault().post("quit","quit");
        ActivityStarClubManager.this.finish();
      }
    });
  }

  public class IntroAdapter extends FragmentPagerAdapter {

    /**
     * Remembers the second-page fragment created by getItem, for getSecondPage.
     */
    private Fragment fragment;

    public IntroAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment;
      // Manager mode: page 0 is createBy(1) and page 1 is createBy(2). View-only mode has one
      // page, page 0, which is createBy(2). The default branch covers any position beyond these.
      switch (position) {
        case 0:
          if (isManager) {
            fragment = FragmentStarClubManager.createBy(1);
          } else {
            fragment = FragmentStarClubManager.createBy(2);
          }
          break;
        case 1:
          fragment = FragmentStarClubManager.createBy(2);
          // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
          // the position, so this field is set only when that page is first created here.
          this.fragment = fragment;
          break;
        default:
          fragment = new Fragment();
          break;
      }
      return fragment;
    }

    // Fragment created for the second page, or null if it has not been created yet
    public Fragment getSecondPage() {
      return fragment;
    }

    @Override
    public int getCount() {
      return isManager ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
