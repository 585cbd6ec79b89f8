/*
 * Base screen for a pull-to-refresh ListView that loads pages of T from a server. onCreate finds
 * the views, lets the subclass adjust settings and create the adapter in changeSomething, attaches
 * the adapter and loads page 1. Pulling down reloads page 1 and replaces the list, while scrolling
 * to the bottom with canLoad true requests the next page and appends it. pageNum, canLoad and
 * isLoading are shared by the scroll listener, onRefresh and the request callbacks. The subclass
 * supplies the URL, the extra parameters and the item class.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 只有listview的通用界面
 * 设置父类泛型
 */
public abstract class ActivityRefreshLv<T> extends ActivityBase implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    public SwipeRefreshLayout mSwipeContainer;
    public ListView lv;
    public TextView tv_empty;
    /**
     * One-based page number sent with each request. It is advanced before a next-page request and
     * rolled back when that request fails.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * True only when the last successful page was full, which means more rows may follow.
     */
    public boolean canLoad = false;
    /**
     * Set while a request is in flight so that scrolling and pull-to-refresh do not start a second
     * one.
     */
    public boolean isLoading = false;
    /**
     * listview适配器，子类写上具体显示就可以了
     */
    public MySimpleAdapter<T> adapter;
    /**
     * listview数据源
     */
    public ArrayList<T> lists = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.lib_base_refresh_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // changeSomething must create adapter before the next line attaches it, and any pageSize
        // change made there must come before the first request.
        changeSomething();
        lv.setAdapter(adapter);
        postHttp();
    }

    public void changeSomething() {

    }

    public void init() {
        lv = findViewById(R.id.lv);
        mSwipeContainer = findViewById(R.id.srf);
        tv_empty = findViewById(R.id.tv_empty);
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        lv.setOnItemClickListener(this);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 判断滚动到底部
                if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    //如果可以加载和不是正在刷新，则才可以刷新
                    if (canLoad && !isLoading) {
                        // For example, with 20 rows and rows 15 to 19 visible, 15 + 5 >= 20, so
                        // page 2 is requested if the last page was full.
                        pageNum++;
                        postHttp();
                    }
                }

            }
        });
    }

    public RequestParams initParams() {
        RequestParams params = LibUtils.getParams(getUrl());
        // Both values are sent as strings in the request body.
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNum", pageNum + "");
        return params;
    }

    /**
     * 如果lists有变化，刷新lists
     */
    public void listChange() {
    }

    /**
     * 默认刷新完成后停止刷新状态
     */
    public void postHttp() {
        isLoading = true;
        x.http().post(getParams(initParams()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("can load more=" + canLoad + " onSuccess" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        // a later page is rolled back, as in onError, for the next scroll
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    } else {
                        List<T> temp = LibUtils.fromJsonArray(object.getString("data"), getParseClass());
                        // A non-empty page 1 replaces the list, and later pages append to it. An
                        // empty page 1 clears the list and shows the empty view, while an empty
                        // later page leaves the list as it was.
                        if (temp != null && temp.size() > 0) {
                            if (pageNum == 1) {
                                lists.clear();
                            }
                            lists.addAll(temp);
                            tv_empty.setVisibility(View.GONE);
                        } else {
                            if (pageNum == 1) {
                                lists.clear();
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }
                        // listChange runs after lists is updated and before the adapter is given
                        // it, so a subclass can adjust the rows first.
                        listChange();
                        adapter.setLists(lists);
                        // With pageSize 20, for example, a page of 20 rows keeps loading open,
                        // while a page of 7 rows marks the end so scrolling stops requesting.
                        if (temp != null && temp.size() >= pageSize) {
                            canLoad = true;
                        } else {
                            canLoad = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed rolls a later page back the same way, so
                    // the next scroll retries that page.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast("获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoading = false;
                // On page 1 the empty view is shown and the spinner is stopped. On a later page
                // the list stays visible and the page number is rolled back.
                if (pageNum == 1) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    pageNum--;
                }

                showToast("获取数据失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {


            }
        });
    }

    @Override
    public void onRefresh() {
        // While a request is running, a pull is ignored and its spinner is stopped at once.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
            return;
        }
        pageNum = 1;
        postHttp();
    }

    /**
     * Receives the params already holding the URL, pageSize and pageNum. The subclass may add to
     * them, and whatever it returns is what gets sent.
     */
    public abstract RequestParams getParams(RequestParams params);

    /**
     * 加载网络所用的url
     */
    public abstract String getUrl();

    /**
     * 返回加载到T集合中
     */
    public abstract Class<T> getParseClass();

}
