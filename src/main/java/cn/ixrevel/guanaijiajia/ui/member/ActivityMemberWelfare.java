/*
 * Shows the member welfare home screen as a two-column grid under a header that holds a banner
 * carousel, the user's score and a link to the score history. The inherited refresh flow loads the
 * list from getUrl; handleList moves type 2 entries into the carousel and leaves only type 0 and 1
 * entries in the grid. The score is fetched when the screen is built and again whenever an
 * update_score event arrives, which ActivityWelfareDetail posts after a successful exchange. Grid
 * taps open either a detail screen or a sub-list, depending on the entry type.
 */
package cn.ixrevel.guanaijiajia.ui.member;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterMemberWelfare;
import cn.ixrevel.guanaijiajia.adapter.ImagePagerAdapter;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MemberScore;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareHome;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityMemberWelfare extends ActivityBaseRefresh<MemberWelfareHome>
        implements View.OnClickListener, MySimpleRvAdapter.OnRvItemClickListener<MemberWelfareHome> {

    /**
     * Header views, found in initHead from the inflated header layout rather than injected,
     * because they live inside the RecyclerView header.
     */
    AutoScrollViewPager autoVP;
    CirclePageIndicator circle_indicator;
    TextView tv_score_history;
    TextView tv_score;

    /**
     * Both lists are cleared and rebuilt on each handleList call, so a refresh never piles up old
     * entries.
     */
    ArrayList<MemberWelfareHome> banners = new ArrayList<>();
    ArrayList<MemberWelfareHome> goods = new ArrayList<>();

    @Override
    protected void changeSomething() {
        // Drops the inherited spacing decoration so the grid cells sit without it.
        base_rv.removeItemDecoration(spaceItemDecoration);
        // Registered here and unregistered in onDestroy; the update_score subscriber depends on
        // this.
        EventBus.getDefault().register(this);

        setToolbar_title(R.string.me_fuli);
        GridLayoutManager gridLayoutManager = getGridLayoutManager(2);
        // Position 0 is the header added below, so it spans both columns; every other item takes
        // one column, giving two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });

        // Also stores the manager in the inherited layoutManager field so the base class uses the
        // same instance.
        base_rv.setLayoutManager(layoutManager = gridLayoutManager);
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_member_welfare, base_rv, false);
        initHead(headerView);
        adapter = new AdapterMemberWelfare();
        adapter.addHeader(headerView);
        // The score loads on its own request, independent of the list request.
        getUserScore();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MemberWelfareHome> getParseClass() {
        return MemberWelfareHome.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The list endpoint needs no extra parameters, so the inherited params are returned
        // unchanged.
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/empwelfare/getEmpwelfareHomeNewList";
    }

    private void initHead(View head) {
        autoVP = head.findViewById(R.id.autoVP);
        circle_indicator = head.findViewById(R.id.circle_indicator);
        tv_score_history = head.findViewById(R.id.tv_score_history);
        tv_score = head.findViewById(R.id.tv_score);

        // Underlines the history link text to show that it can be tapped.
        tv_score_history.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_score_history.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        autoVP.stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        autoVP.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fires when ActivityWelfareDetail posts under this tag after an exchange; the string payload
     * is ignored and only the score is reloaded.
     */
    @Subscriber(tag = ActivityWelfareDetail.TAG_UPDATESCORE)
    public void update_score(String result) {
        getUserScore();
    }

    @Override
    public void handleList() {
        // Entry types other than 0, 1 and 2 fall into neither list and are dropped.
        if (temp != null) {
            banners.clear();
            goods.clear();
            for (int i = 0; i < temp.size(); i++) {
                MemberWelfareHome data = temp.get(i);
                if (data.getType() == 2) {
                    banners.add(data);
                } else if (data.getType() == 1 || data.getType() == 0) {
                    goods.add(data);
                }
            }

            // Replaces the inherited list with goods only, so banner entries never appear as grid
            // cells.
            temp = goods;
            updateBanner();
        }
    }

    private void updateBanner() {
        //设置轮播图
        ImagePagerAdapter adapter = new ImagePagerAdapter<MemberWelfareHome>(ActivityMemberWelfare.this, banners)
                .setInfiniteLoop(true);
        adapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<MemberWelfareHome>() {
            @Override
            public void imageClick(int position, MemberWelfareHome data) {
                // Banner taps open the detail with type 1, while grid items of type 1 open it with
                // type 0.
                startActivity(ActivityWelfareDetail.createByType(ActivityMemberWelfare.this, 1, data.getId(), data.getW_name()));
            }

            @Override
            public void imageClick() {
            }
        });

        autoVP.setAdapter(adapter);
        autoVP.setInterval(4000);
        autoVP.startAutoScroll();
        // Starts at a large multiple of the banner count so the carousel can be swiped backwards
        // right away; for example, 3 banners start at item 30000.
        autoVP.setCurrentItem(banners.size() * 10000);
        //设置小圆点
        circle_indicator.size = banners.size();
        circle_indicator.setViewPager(autoVP);
        circle_indicator.setRadius(10);//小圆点半径
        circle_indicator.setStrokeWidth(2);//圆点描边宽度
        circle_indicator.setStrokeColor(Color.WHITE); //圆点描边颜色
    }

    /**
     * Guards against overlapping score requests; it is set before the post and cleared in
     * onFinished, so a reload asked for while one is in flight is skipped.
     */
    private boolean getScore = false;

    private void getUserScore() {
        if (!getScore) {
            getScore = true;
            RequestParams params = Utils.getParams(Http.HOST + "/actionScore/getUserScore");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    try {
                        List<MemberScore> temp = GsonTools.fromJsonArray(data, MemberScore.class);
                        if (temp != null) {
                            // Only the first record's score is shown; an empty or unparsable
                            // response leaves the old text in place.
                            if (temp.size() > 0) {
                                tv_score.setText(temp.get(0).score + "");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    getScore = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_score_history registers this listener here, so any click opens the history.
        startActivity(new Intent(this, ActivityScoreHistory.class));
    }

    @Override
    public void onItemClick(int position, MemberWelfareHome data) {
        // Type 1 goes straight to a detail screen; type 0 is a group whose id is passed to
        // ActivityWelfareList as the typeId filter.
        if (data.getType() == 1) {
            startActivity(ActivityWelfareDetail.createByType(this, 0, data.getId(), data.getW_name()));
        } else if (data.getType() == 0) {
            startActivity(ActivityWelfareList.createByType(this, data.getId(), data.getW_name()));
        }
    }
}
