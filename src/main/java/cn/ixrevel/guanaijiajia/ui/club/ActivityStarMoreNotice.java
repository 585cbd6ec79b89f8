/*
 * Lists all club notices on top of the shared refreshable-list base class. This class supplies the
 * endpoint, the parse class and the adapter. A tap opens the same web comment screen, with the
 * same arguments, as a notice tapped on the club home screen.
 */
package cn.ixrevel.guanaijiajia.ui.club;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterStarNotice;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarNotice;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityStarMoreNotice extends ActivityBaseRefresh<StarNotice> implements MySimpleRvAdapter.OnRvItemClickListener<StarNotice> {

  @Override
  protected void changeSomething() {
    toolbar_title.setText("动态通知");
    adapter = new AdapterStarNotice();
    adapter.setmOnRvItemClickListener(this);
  }

  @Override
  protected Class<StarNotice> getParseClass() {
    return StarNotice.class;
  }

  @Override
  public RequestParams getParams(RequestParams params) {
    // No extra body parameters are added; the params arrive from the base and are returned
    // unchanged.
    return params;
  }

  @Override
  public String getUrl() {
    return Http.HOST + "/exercise/getUnionNoticeList";
  }

  @Override
  public void onItemClick(int position, StarNotice data) {
    startActivity(ActivityWebComment.create(this, data.exerciseTitle, data.id, data.exerciseType, "0"));
  }
}
