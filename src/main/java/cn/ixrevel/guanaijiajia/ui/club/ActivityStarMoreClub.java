/*
 * Lists all clubs on top of the shared refreshable-list base class, with a header row holding a
 * star rating bar that filters the list. This class supplies the URL, the parse class, unchanged
 * request params and the adapter. The base's lists and listChange hooks drive the filter. The
 * rating bar stays disabled until listChange sees loaded items. After that, user rating changes
 * show only clubs whose star level matches exactly.
 */
package cn.ixrevel.guanaijiajia.ui.club;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterStarClub;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarClub;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityStarMoreClub extends ActivityBaseRefresh<StarClub> implements MySimpleRvAdapter.OnRvItemClickListener<StarClub> {

  RatingBar rb;

  @Override
  protected void changeSomething() {
    toolbar_title.setText("星级协会");
    adapter = new AdapterStarClub();
    // Inflated against base_rv without attaching, so it gets RecyclerView layout params but is
    // added to the list only through adapter.addHeader.
    View view = LayoutInflater.from(this).inflate(R.layout.include_4star, base_rv, false);
    rb = view.findViewById(R.id.rb);
    // Kept disabled until data arrives, so the filter has items to work on.
    rb.setEnabled(false);
    rb.setOnRatingBarChangeListener(listener);
    adapter.addHeader(view);
    adapter.setmOnRvItemClickListener(this);
  }

  @Override
  protected Class<StarClub> getParseClass() {
    return StarClub.class;
  }

  @Override
  public RequestParams getParams(RequestParams params) {
    return params;
  }

  @Override
  public String getUrl() {
    return Http.HOST + "/union/getUnionList";
  }

  @Override
  public void onItemClick(int position, StarClub data) {
    startActivity(new Intent(this, ActivityStarClubIntro.class).putExtra("unionId", data.id).putExtra("unionName", data.union_name));
  }

  @Override
  public void listChange() {
    if (lists != null && lists.size() > 0) {
      rb.setEnabled(true);
    }
  }

  private RatingBar.OnRatingBarChangeListener listener = new RatingBar.OnRatingBarChangeListener() {
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
      LogUtil.i("rating=" + rating);
      // Rating changes made in code are ignored; only user input filters the list.
      if (fromUser) {
        // The cast truncates, so a rating of 3.5 filters on level 3.
        filterStar((int) rating);
      }
    }
  };

  // A star level of 0 shows every loaded club
  private void filterStar(int star) {
    if (lists != null && lists.size() > 0) {
      ArrayList<StarClub> temp = new ArrayList<>();
      if (star == 0) {
        temp.addAll(lists);
      } else {
        // For example, star 3 keeps only clubs whose union_starlevel is 3. Clubs at levels 2 and 4
        // are dropped.
        for (int i = 0; i < lists.size(); i++) {
          StarClub starClub = lists.get(i);
          if (starClub.union_starlevel == star) {
            temp.add(starClub);
          }
        }
      }
      // The adapter receives a new list and lists stays complete, so the next filter starts again
      // from every loaded club.
      adapter.setLists(temp);
    }
  }
}
