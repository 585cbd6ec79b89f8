/*
 * Builds the recommend page: a header holding a banner carousel and a horizontal row of module
 * entries sits above a list that the refresh base class loads from getUrl(). changeSomething()
 * inflates the header, keeps a view holder for it and starts two fetches. Each fetch uses the
 * network when connected and otherwise falls back to the JSON string saved in SpUtils; a request
 * error also falls back to that saved string. A parsed non-empty result replaces banners or
 * catalogs, redraws that part of the header and overwrites the saved string, while empty or
 * unparsable data leaves everything as it was.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterRecommend;
import cn.ixrevel.guanaijiajia.adapter.ImagePagerAdapter;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.adapter.SpaceItemDecoration;
import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MyBanner;
import cn.ixrevel.guanaijiajia.bean.RecommendCatalog;
import cn.ixrevel.guanaijiajia.bean.RecommendItem;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBannerWeb;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>更多--推荐</p>
 */
public class FragmentRecommend extends FragmentBaseRefresh<RecommendItem> {
    /**
     * Replaced only by a non-empty parsed list, so a failed or empty response keeps the last
     * banners on screen.
     */
    public ArrayList<MyBanner> banners = new ArrayList<>();
    public ArrayList<RecommendCatalog> catalogs = new ArrayList<>();
    /**
     * rv_width is computed on the first updateCatalog() call and then stays fixed. item_offset is
     * the gap that lets three items of item_max_width fill rv_width.
     */
    public int item_offset, rv_width;
    /**
     * Wraps the header view. It is set in changeSomething() before the fetches start, because the
     * update methods read their views through it, even when the offline path runs synchronously.
     */
    private MyRvViewHolder holder;
    int item_max_width = 0;

    @Override
    public void changeSomething() {
        // A page size of 2000 makes the list load in effect as a single page.
        pageSize = 2000;
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.VERTICAL, true));
        adapter = new AdapterRecommend(getActivity());
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_recommend, base_rv, false);
        holder = MyRvViewHolder.get(base_rv, head);
        adapter.addHeader(head);

        findNinePic();
        getModulareAppList();
    }

    @Override
    public void showLoading() {
        // Only a reload of the first page also refreshes the header data; loading later pages
        // leaves banners and catalogs alone.
        if (pageNum == 1) {
            findNinePic();
            getModulareAppList();
        }
    }

    @Override
    public Class<RecommendItem> getParseClass() {
        return RecommendItem.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getRecomment;
    }

    /**
     * 首页九宫图
     */
    public void findNinePic() {
        if (!NetWorkUtil.netWorkConnection(getActivity())) {
            // Offline, the last saved response is used instead. With nothing saved, the parse
            // yields nothing or throws, and either way the header is left untouched.
            handNinePicData(SpUtils.getUserString("key_recommend_9pic"));
        } else {
            RequestParams params = Utils.getParams(Http.HOST + Http.findNinePic);
            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(final String data) {
                    handNinePicData(data);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    handNinePicData(SpUtils.getUserString("key_recommend_9pic"));
                }
            });
        }
    }

    private void handNinePicData(final String data) {
        try {
            // The saved string is written only after parsing gives a non-empty list, so an empty
            // or malformed response never replaces earlier saved data.
            ArrayList<MyBanner> temp = GsonTools.fromJsonArray(data, MyBanner.class);
            if (temp != null && temp.size() > 0) {
                banners = temp;
                updateNinePics();
                SpUtils.saveUserString("key_recommend_9pic", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取模块应用列表
     */
    public void getModulareAppList() {
        if (!NetWorkUtil.netWorkConnection(getActivity())) {
            handCatalogData(SpUtils.getUserString("key_recommend_catalog"));
        } else {
            RequestParams params = Utils.getParams(Http.HOST + Http.getModulareAppList);
            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(final String data) {
                    handCatalogData(data);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    handCatalogData(SpUtils.getUserString("key_recommend_catalog"));
                }
            });
        }
    }

    private void handCatalogData(final String data) {
        try {
            ArrayList<RecommendCatalog> temp = GsonTools.fromJsonArray(data, RecommendCatalog.class);
            if (temp != null && temp.size() > 0) {
                catalogs = temp;
                updateCatalog();
                SpUtils.saveUserString("key_recommend_catalog", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * changeSomething() installs an AdapterRecommend, which is the type this cast expects.
     */
    public AdapterRecommend getAdapter() {
        return (AdapterRecommend) adapter;
    }

    /**
     * 更新九宫图
     */
    private void updateNinePics() {
        final AutoScrollViewPager autoVP = holder.getView(R.id.autoVP);
        CirclePageIndicator circlePageIndicator = holder.getView(R.id.circle_indicator);
        if (banners != null && banners.size() > 0) {
            // A new looping adapter is built on every update and replaces the previous one on the
            // pager.
            ImagePagerAdapter adapterBanner = new ImagePagerAdapter<>(getActivity(), banners).setInfiniteLoop(true);
            adapterBanner.setImageClickListener(new ImagePagerAdapter.ImageClickListener<MyBanner>() {
                @Override
                public void imageClick(int position, MyBanner banner) {
                    // Opens the banner's web page, passing its id as a string together with its
                    // title.
                    startActivity(ActivityBannerWeb.create(getActivity(), "" + banner.getId(), banner.getExercise_title()));
                }

                @Override
                public void imageClick() {
                }
            });
            autoVP.setAdapter(adapterBanner);
            // The carousel advances every 4000 ms.
            autoVP.setInterval(4000);
            autoVP.startAutoScroll();
            // The pager starts at a large multiple of the banner count rather than at 0. For
            // example, 3 banners give item 30000, which leaves room to swipe in both directions
            // with the looping adapter.
            autoVP.setCurrentItem(banners.size() * 10000);
            // The indicator's size field gets the real banner count, not the pager's position
            // range.
            circlePageIndicator.size = banners.size();
            circlePageIndicator.setViewPager(autoVP);
            circlePageIndicator.setRadius(10);
            circlePageIndicator.setStrokeWidth(2);
            circlePageIndicator.setStrokeColor(Color.WHITE);
        }

        holder.getView(R.id.tv_more_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more-news entry only shows a no-data toast.
                ToastUtil.showMessage("暂无数据");
            }
        });
    }

    /**
     * 更新模块列表
     */
    private void updateCatalog() {
        // This unattached TextView is used only to get a Paint for measuring text at 13 ×
        // font_scale sp.
        TextView tv = new TextView(getActivity());
        tv.setTextSize(13 * CommonPath.font_scale);
        Paint paint = tv.getPaint();
        String temp = "";
        // Picks the name with the most characters. On a tie the earlier name wins, because the
        // test is strictly less-than. Character count is not pixel width, so a shorter name with
        // wider glyphs is not the one measured.
        for (int i = 0; i < catalogs.size(); i++) {
            String ca = catalogs.get(i).getModular_name();
            if (temp.length() < ca.length()) {
                temp = ca;
            }
        }

        Rect rect = new Rect();
        paint.getTextBounds(temp, 0, temp.length(), rect);

        // Each item is at least 7 × dimen5 wide, and wider when the measured name needs it. For
        // example, with dimen5 at 10 px and a name 90 px wide, the width is max(70, 90) = 90.
        item_max_width = Math.max(getResources().getDimensionPixelOffset(R.dimen.dimen5) * 7, rect.width());
        RecyclerView rv_catalog = holder.getView(R.id.rv_catalog);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_catalog.setLayoutManager(manager);
        // Computed once as the screen width minus 12 × dimen5, with the offset set to half the
        // room left after three items. For example, a 1080 px screen with dimen5 at 10 px gives
        // rv_width 960, and with 250 px items item_offset is (960 − 750) / 2 = 105. Later calls
        // keep these values even if item_max_width changes.
        if (rv_width == 0) {
            rv_width = getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.dimen5) * 12;
            item_offset = (rv_width - item_max_width * 3) / 2;
        }
        rv_catalog.setLayoutParams(new LinearLayout.LayoutParams(rv_width, LinearLayout.LayoutParams.WRAP_CONTENT));

        // the decoration is kept in the tag so it is added only once
        SpaceItemDecoration decoration = (SpaceItemDecoration) rv_catalog.getTag();
        if (decoration == null) {
            decoration = new SpaceItemDecoration(item_offset).noColor();
            rv_catalog.addItemDecoration(decoration);
            rv_catalog.setTag(decoration);
        }

        // A fresh adapter is set on each update. Every row's root is forced to item_max_width, so
        // all entries share one width.
        rv_catalog.setAdapter(new MySimpleRvAdapter<RecommendCatalog>(catalogs) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_recommend_catalog;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, final RecommendCatalog data) {
                holder.getmConvertView().setLayoutParams(new ViewGroup.LayoutParams(item_max_width, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.setText(R.id.tv_catalog_name, data.getModular_name());
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the screen that matches the module code.
                        Util.starActivity(data.getModular_code(), getActivity());
                    }
                });
                holder.setImageUri(R.id.iv_catalog_pic, data.getPicture(), Utils.getPicOption(R.drawable.ic_launcher));
            }
        });

        holder.getView(R.id.iv_go_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one item back from the first visible item, for example from 4 to 3, and
                // stays at 0 when already there. Item 0 is aligned to the start edge, while any
                // other target is placed item_offset pixels before the start edge. Re-running
                // updateCatalog() replaces these click listeners.
                int first = manager.findFirstVisibleItemPosition();
                LogUtil.i("rv_catalog==iv_go_pre=" + first);
                if (first > 0) {
                    first--;
                }
                manager.scrollToPositionWithOffset(first, (first == 0 ? 0 : -item_offset));
            }
        });
        holder.getView(R.id.iv_go_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward by one from the last fully visible item, never past the last
                // catalog. scrollToPosition scrolls only as far as needed to bring that item into
                // view: with 6 catalogs and items 0–2 fully visible, it scrolls to 3.
                int end = manager.findLastCompletelyVisibleItemPosition();
                LogUtil.i("rv_catalog==iv_go_next=" + end);
                if (end < catalogs.size() - 1) {
                    end++;
                }
                manager.scrollToPosition(end);
            }
        });


    }
}
