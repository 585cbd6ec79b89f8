/*
 * Loads a paged list into a RecyclerView, with pull-to-refresh and loading of the next page when
 * the list is scrolled to its end. onActivityCreated wires the listeners, the layout manager and
 * the decoration, then calls the subclass hook changeSomething, sets the adapter and requests page
 * 1. postHttp lets only one request run at a time, using the loading flag. The request goes to the
 * network, or to the cache when offline, and baseRefreshCallback parses the returned code and
 * data. It appends the items to lists, hands them to the adapter and decides whether another page
 * may load. onFinished or onError clears the flag again.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.adapter.SpaceItemDecoration;
import cn.ixrevel.guanaijiajia.inner.DefaultMyCacheCallback;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * T is the element type; getParseClass must return its class so that each page's data can be
 * parsed into a List of T.
 */
public abstract class FragmentBaseRefresh<T> extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener {
    //无网络时是否读取缓存数据
    public boolean cacheEnable = true;
    /**
     * A layout may omit the swipe layout. Every use of it is null-checked, except in onRefresh,
     * which can only run as its listener.
     */
    @Nullable
    @ViewInject(R.id.srf_layout)
    SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.base_rv)
    public RecyclerView base_rv;
    @ViewInject(R.id.tv_empty)
    public TextView tv_empty;

    //标志位,当数据不满一页,或者返回无数据时，不能自动更新
    private boolean canLoadMore;
    /**
     * pageSize and pageNum are sent as body parameters and also form the cache key. pageNum starts
     * at 1, and only page 1 clears lists.
     */
    public int pageSize = 20;
    public int pageNum = 1;
    //setLayoutManager
    public RecyclerView.LayoutManager layoutManager;
    //是否正在加载的标识位
    AtomicBoolean loading = new AtomicBoolean(false);

    //用于装载数据
    public ArrayList<T> lists = new ArrayList<>();

    //为方便adapter调用
    public MySimpleRvAdapter<T> adapter;
    public SpaceItemDecoration spaceItemDecoration;

    @Override
    public int getLayout() {
        return R.layout.base_recycler_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is wired only when the layout has the swipe view.
        if (srf_layout != null) {
            srf_layout.setOnRefreshListener(this);
        }
        //滑动到底部时自动加载下一页
        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //这里是自动更新视图的检测
                int end = 0;
                // The last fully visible position is read from whichever kind of manager is in
                // layoutManager at that moment. For a staggered grid, only the first span's value
                // is used.
                if (layoutManager instanceof LinearLayoutManager) {
                    end = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    end = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    end = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null)[0];
                }
                // Example: with 20 items loaded, position 19 fully visible and canLoadMore true,
                // 19 >= 19 holds, so page 2 is requested. An empty list or an active request
                // blocks this.
                if (canLoadMore && !loading.get() && lists.size() > 0 && end >= lists.size() - 1) {
                    pageNum++;
                    postHttp();
                }

            }
        });
        //监听器事先定义好,layoutManager在使用过程中是允许一直改变
        base_rv.setLayoutManager(layoutManager = getLinearLayoutManager());
        base_rv.addItemDecoration(spaceItemDecoration = new SpaceItemDecoration(1));
        // Runs after the default layout manager and decoration are in place and before setAdapter.
        // A subclass must assign adapter here, because the success path calls adapter.setLists
        // without a null check.
        changeSomething();
        base_rv.setAdapter(adapter);
        // The first request uses pageNum 1, so the first response replaces lists.
        postHttp();
    }

    //网络请求
    public void postHttp() {
        // compareAndSet lets only one call through until loading is cleared in onFinished or
        // onError. Calls made while a request runs are dropped, not queued.
        if (loading.compareAndSet(false, true)) {
            showLoading();
            // The cache key separates pages. Example: url "u", page 2, size 20 gives "u_2_20_".
            baseRefreshCallback.cacheKey = getUrl() + "_" + pageNum + "_" + pageSize + "_";
            RequestParams params = Utils.getParams(getUrl());
            params.addBodyParameter("pageSize", pageSize + "");
            params.addBodyParameter("pageNum", pageNum + "");
            if (!NetWorkUtil.netWorkConnection(getActivity())) { //如果没有网络，读取缓存数据
                if (cacheEnable) {
                    // The cached data is looked up under the cacheKey set just above, so the key
                    // must be set before this point.
                    baseRefreshCallback.loadCacheData();
                } else {
                    showToast("没有网络");
                    // Steps back as onError does, so the next scroll asks for the same page.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // No request was sent, so onFinished is called directly; without it, loading
                    // would stay true and block every later request.
                    baseRefreshCallback.onFinished();
                }
            } else {
                // getParams receives params that already hold pageSize and pageNum, so a subclass
                // can add its own fields to it.
                x.http().post(getParams(params), baseRefreshCallback);
            }
        }
    }

    /**
     * When true, data is parsed as a JSON array of getParseClass. When false, the whole response
     * object is passed to handleUnnormal.
     */
    public boolean normal = true;
    //缓存到内存中的数据集
    List<T> temp = new ArrayList<>();

    //分页回调的封装
    public DefaultMyCacheCallback baseRefreshCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            LogUtil.i("===" + result);
            try {
                JSONObject object = new JSONObject(result);
                // On a nonzero code, only the message is shown and the page steps back as in
                // onError. lists, the adapter and canLoadMore stay as they were.
                if (object.getInt("code") != 0) {
                    showToast(object.getString("msg"));
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } else {
                    String cacheData = object.getString("data");
                    //比如新闻资讯的解析,用于处理data为Object of not JsonArray的接口
                    if (normal) {
                        temp = GsonTools.fromJsonArray(cacheData, getParseClass());
                    } else {
                        // temp is not reset here, so handleUnnormal must assign it; otherwise the
                        // previous response's items are added again.
                        handleUnnormal(object);
                    }

                    //如果是第一页，先把之前保存的清空
                    if (pageNum == 1) {
                        // Page 1 clears the list before adding, so a refresh replaces the list
                        // instead of appending to it.
                        lists.clear();
                    }
                    //解析结果不为空时处理
                    if (temp != null) {
                        if (temp != null && temp.size() > 0) {
                            //数据源增加
                            lists.addAll(temp);
                            //当有数据的时候，隐藏empty提示语
                            if (tv_empty != null) {
                                tv_empty.setVisibility(View.GONE);
                            }
                        } else {
                            //当没有数据的时候，显示empty提示语
                            if (pageNum == 1 && tv_empty != null) {
                                // The empty hint shows only for an empty first page; an empty
                                // later page leaves the earlier items and the hidden hint as they
                                // were.
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //这个方法旨在给子类在改变过数据，或者替换过list的时候可以修饰一下
                    listChange();
                    // The same lists instance is passed on every response, after listChange has
                    // had a chance to edit it.
                    adapter.setLists(lists);
                    //temp为null或者 数据长度不到一页的情况下 不能再自动更新
                    if (temp != null && temp.size() >= pageSize) {
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The page steps back so that the next scroll retries the same page; page 1 never goes
            // below 1.
            if (pageNum > 1) {
                pageNum--;
            }
            if (srf_layout != null) {
                srf_layout.setRefreshing(false);
            }
            // loading is cleared here as well, so a failed request does not block later ones.
            loading.set(false);
            LogUtil.i("===" + ex.toString());
            showToast("连接服务器异常,请查看是否有网络");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // Only stops the spinner; the page number and the loading flag are left as they are.
            if (srf_layout != null) {
                srf_layout.setRefreshing(false);
            }
        }

        @Override
        public void onFinished() {
            // Clears the flag that postHttp set, then stops both the spinner and the loading hook.
            loading.set(false);
            if (srf_layout != null) {
                srf_layout.setRefreshing(false);
            }
            cancelLoading();
        }
    };


    //对特殊的请求的数据进行处理
    public void handleUnnormal(JSONObject object) {
    }


    //这个方法旨在给子类在改变过数据，或者替换过list的时候可以修饰一下
    public void listChange() {

    }

    //请求接口地址
    public abstract String getUrl();

    //请求参数的封装
    public abstract RequestParams getParams(RequestParams params);

    //获取泛型的class类型
    public abstract Class<T> getParseClass();

    //改变一些元素
    public abstract void changeSomething();

    /**
     * Hook called at the start of each request; it does nothing unless a subclass overrides it.
     */
    public void showLoading() {
    }

    /**
     * Hook called from onFinished; it does nothing unless a subclass overrides it.
     */
    public void cancelLoading() {
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh during an active request only stops the spinner. Otherwise it resets to page
        // 1, and the success path then clears the list.
        if (loading.get()) {
            srf_layout.setRefreshing(false);
            return;
        } else {
            pageNum = 1;
            postHttp();
        }
    }


    public LinearLayoutManager getLinearLayoutManager() {
        // The default used in onActivityCreated: a vertical, non-reversed list.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Helper for subclasses that want a grid; it is not applied by the base class itself.
     */
    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getActivity(), spanCount);
    }

    public StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount, int orientation) {
        return new StaggeredGridLayoutManager(spanCount, orientation);
    }

}
