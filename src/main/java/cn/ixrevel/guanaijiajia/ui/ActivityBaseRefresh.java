/*
 * Loads a paged list from the server into a RecyclerView, with pull-to-refresh and loading of the
 * next page on scroll. onCreate wires the scroll listener, sets a vertical linear layout, lets the
 * subclass build the adapter in changeSomething, attaches it and fires the first request. postHttp
 * posts pageSize and pageNum plus the subclass's own parameters to getUrl. It parses the "data"
 * array into getParseClass instances, then replaces the list on page 1 or appends to it on later
 * pages. The loading flag keeps requests from overlapping, and canLoadMore becomes true only after
 * a full page has arrived.
 */
package cn.ixrevel.guanaijiajia.ui;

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
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public abstract class ActivityBaseRefresh<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Nullable because a layout may leave out the refresh view; every use is guarded so the list
     * still works without pull-to-refresh.
     */
    @Nullable @ViewInject(R.id.srf_layout) public SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.base_rv) public RecyclerView base_rv;
    @ViewInject(R.id.tv_empty) public TextView tv_empty;
    public int pageSize = 20;
    public int pageNum = 1;
    /**
     * Set by postHttp through compareAndSet and cleared in onError and onFinished, so at most one
     * request is in flight from this screen.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public MySimpleRvAdapter<T> adapter;
    public ArrayList<T> lists = new ArrayList<>();
    public List<T> temp;
    /**
     * Starts false, so scrolling cannot ask for page 2 before page 1 has returned.
     */
    private boolean canLoadMore;
    public RecyclerView.LayoutManager layoutManager;
    public SpaceItemDecoration spaceItemDecoration;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (srf_layout != null) srf_layout.setOnRefreshListener(this);
        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = 0;
                // Read back from the RecyclerView on each scroll, so a manager that a subclass
                // installs in changeSomething is the one inspected.
                layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Only the first span's last fully visible position is used for a staggered
                    // grid.
                    lastVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null)[0];
                }
                // only request the next page when no request is in flight
                if (canLoadMore && !loading.get() && lists.size() > 0 && lastVisibleItem >= lists.size() - 1) {
                    pageNum++;
                    postHttp();
                }
            }
        });
        // The default layout is set before changeSomething so a subclass can replace it with one
        // of the factory methods below.
        base_rv.setLayoutManager(layoutManager = getLinearLayoutManager());
        base_rv.addItemDecoration(spaceItemDecoration = new SpaceItemDecoration(1));
        changeSomething();
        // The subclass must assign adapter in changeSomething; it is attached here and
        // dereferenced in onSuccess.
        base_rv.setAdapter(adapter);
        postHttp();
    }

    protected abstract void changeSomething();

    public void postHttp() {
        // Returns without doing anything if a request is already running, so a refresh or a scroll
        // during loading is dropped rather than queued.
        if (!loading.compareAndSet(false, true)) return;
        showLoading();
        RequestParams params = Utils.getParams(getUrl());
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNum", pageNum + "");
        // The subclass adds its own fields and may return a different params object; the returned
        // one is what gets posted.
        params = getParams(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                LogUtil.i(context.getClass().getSimpleName() + "===" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A nonzero code only shows the server message, and the list is left as it
                    // was; a later page steps back so the next scroll asks for it again.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                        if (pageNum > 1) pageNum--;
                    } else {
                        temp = GsonTools.fromJsonArray(object.getString("data"), getParseClass());
                        // The hook runs before lists is cleared or merged, so a subclass can still
                        // inspect or rewrite temp.
                        handleList();
                        // Clearing happens only after a successful parse, so a page-1 refresh that
                        // fails keeps the old rows on screen.
                        if (pageNum == 1) lists.clear();
                        if (temp != null && temp.size() > 0) {
                            lists.addAll(temp);
                            if (tv_empty != null) tv_empty.setVisibility(View.GONE);
                        } else if (pageNum == 1 && adapter.headViews.size() == 0 && tv_empty != null) {
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                        listChange();
                        adapter.setLists(lists);
                        // With pageSize 20, a reply of 20 items leaves paging on; a reply of 7
                        // marks the last page, and no further scroll requests are made.
                        if (temp != null && temp.size() >= pageSize) canLoadMore = true;
                        else canLoadMore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败");
                }

            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the pageNum++ from the scroll listener, so the same page is requested
                // again next time.
                if (pageNum > 1) pageNum--;
                if (srf_layout != null) srf_layout.setRefreshing(false);
                loading.set(false);
                LogUtil.i("===" + ex.toString());
                showToast("连接服务器异常,请查看是否有网络");
            }

            @Override public void onCancelled(Callback.CancelledException cex) {
                if (srf_layout != null) srf_layout.setRefreshing(false);
            }

            // The library calls this after success, error or cancellation, so the loading flag,
            // the spinner and the cancelLoading hook are reset on every path.
            @Override public void onFinished() {
                loading.set(false);
                if (srf_layout != null) srf_layout.setRefreshing(false);
                cancelLoading();
            }
        });
    }

    protected abstract Class<T> getParseClass();

    public abstract RequestParams getParams(RequestParams params);

    public abstract String getUrl();

    /**
     * @category 可重写的
     */
    public void handleList() {
    }

    public void listChange() {
    }

    /**
     * Hooks that bracket a request: showLoading runs before posting and cancelLoading runs in
     * onFinished.
     */
    public void showLoading() {
    }

    public void cancelLoading() {
    }

    @Override public void onRefresh() {
        // While a request is running, the pull only stops the spinner; the running request decides
        // the content.
        if (loading.get()) srf_layout.setRefreshing(false);
        else {
            // Resetting to page 1 makes onSuccess clear lists before adding the fresh rows.
            pageNum = 1;
            postHttp();
        }
    }

    /**
     * Factory methods for subclasses to install in changeSomething; onScrolled reads whichever
     * manager is installed.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    public StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount, int orientation) {
        return new StaggeredGridLayoutManager(spanCount, orientation);
    }
}
