/*
 * Shows a club home screen with two short preview lists, recent notices and clubs, each filled by
 * its own asynchronous POST for page 1 with a page size of maxSize. onCreate runs init first, so
 * both adapters exist before either response arrives and calls setLists on them. Tapping a notice
 * opens the web comment screen for it. Tapping a club opens its intro screen. The two header
 * layouts open the full notice and club lists. Each backing list is reused and is replaced only
 * when a response parses to a non-empty array.
 */
package cn.ixrevel.guanaijiajia.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterStarClub;
import cn.ixrevel.guanaijiajia.adapter.AdapterStarNotice;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.adapter.SpaceItemDecoration;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarClub;
import cn.ixrevel.guanaijiajia.bean.StarNotice;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_club)
public class ActivityStarClub extends ActivityBase {

  @ViewInject(R.id.lv_club)
  RecyclerView lv_club;
  @ViewInject(R.id.lv_notice)
  RecyclerView lv_notice;
  private AdapterStarNotice adapter_notice;
  private AdapterStarClub adapter_club;
  /**
   * Sent as the pageSize body parameter of both requests, so each preview asks the server for up
   * to six items.
   */
  private String maxSize = "6";
  private ArrayList<StarNotice> lists_notice = new ArrayList<>();
  private ArrayList<StarClub> lists_club = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before getNotice and getClub, because their callbacks call setLists on the
    // adapters created here.
    init();
    getNotice();
    getClub();
  }

  private void init() {
    toolbar_title.setText("兴趣俱乐部");
    lv_notice.setLayoutManager(new LinearLayoutManager(this));
    lv_club.setLayoutManager(new LinearLayoutManager(this));
    lv_notice.addItemDecoration(new SpaceItemDecoration(1));
    lv_club.addItemDecoration(new SpaceItemDecoration(1));
    adapter_notice = new AdapterStarNotice();
    adapter_club = new AdapterStarClub();
    lv_notice.setAdapter(adapter_notice);
    lv_club.setAdapter(adapter_club);
    adapter_notice.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarNotice>() {
      @Override
      public void onItemClick(int position, StarNotice data) {
        // Passes the notice's title, id and type, plus the literal "0", to the factory that builds
        // the web comment intent.
        startActivity(ActivityWebComment.create(ActivityStarClub.this, data.exerciseTitle,data.id,data.exerciseType,"0"));
      }
    });
    adapter_club.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarClub>() {
      @Override
      public void onItemClick(int position, StarClub data) {
        // The intro screen receives the club's id and name under the "unionId" and "unionName"
        // extras; ActivityStarMoreClub sends the same keys.
        startActivity(new Intent(ActivityStarClub.this, ActivityStarClubIntro.class).putExtra("unionId",data.id).putExtra("unionName",data.union_name));
      }
    });
  }

  /**
   * xUtils binds this method as the click handler for both header layouts, and the switch picks
   * the target screen by view id.
   */
  @Event(value = {R.id.layout_notice, R.id.layout_club})
  private void StarClub_click(View view) {
    switch (view.getId()) {
      case R.id.layout_notice:
        startActivity(new Intent(this, ActivityStarMoreNotice.class));
        break;
      case R.id.layout_club:
        startActivity(new Intent(this, ActivityStarMoreClub.class));
        break;
    }
  }

  private void getNotice() {
    RequestParams params = Utils.getParams(Http.HOST+"/exercise/getUnionNoticeList");
    params.addBodyParameter("pageNum","1");
    params.addBodyParameter("pageSize",maxSize);
    // The post runs asynchronously. handData receives the response payload as a string and runs
    // after onCreate has returned.
    x.http().post(params, new DefaultCallBack(this) {
      @Override
      public void handData(String data) {
        List<StarNotice> temp = null;
        try {
          temp = GsonTools.fromJsonArray(data, StarNotice.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // An empty or unparseable result keeps the previously shown notices instead of clearing
        // the list.
        if (temp != null && temp.size() > 0) {
          lists_notice.clear();
          lists_notice.addAll(temp);
          adapter_notice.setLists(lists_notice);
        }
      }
    });
  }

  /**
   * Same flow as getNotice, against the club list endpoint and the club adapter.
   */
  private void getClub(){
    RequestParams params = Utils.getParams(Http.HOST+"/union/getUnionList");
    params.addBodyParameter("pageNum","1");
    params.addBodyParameter("pageSize",maxSize);
    x.http().post(params, new DefaultCallBack(this) {
      @Override
      public void handData(String data) {
        List<StarClub> temp = null;
        try {
          temp = GsonTools.fromJsonArray(data, StarClub.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (temp != null && temp.size() > 0) {
          lists_club.clear();
          lists_club.addAll(temp);
          adapter_club.setLists(lists_club);
        }
      }
    });
  }
}
