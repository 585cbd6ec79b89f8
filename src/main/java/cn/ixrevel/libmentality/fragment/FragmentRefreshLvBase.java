/*
 * Base for list screens that fetch pages of JSON from the server with xUtils, parse them into T
 * and show them with pull-to-refresh and load-more on scroll. onActivityCreated runs init for the
 * views and listeners, then changeSomething, where a subclass must create the adapter and may
 * change pageSize or getRequest, then attaches the adapter and loads page 1. pageNum, isLoading
 * and canLoad are shared by the scroll listener, refresh and the callback. isLoading allows one
 * request at a time, canLoad turns true only after a full page, and pageNum is rolled back when a
 * later page fails.
 */
package cn.ixrevel.libmentality.fragment;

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

public abstract class FragmentRefreshLvBase<T> extends FragmentBase implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    public ListView lv;
    public SwipeRefreshLayout mSwipeContainer;
    public TextView tv_empty;
    public MySimpleAdapter<T> adapter;
    /**
     * Pages are counted from 1; page 1 always means replacing the list.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    public boolean canLoad = false;
    public boolean isLoading = false;
    /**
     * Defaults to false, which sends requests as POST.
     */
    public boolean getRequest;

    public ArrayList<T> lists = new ArrayList<T>();

    @Override
    public int getLayout() {
        return R.layout.lib_base_refresh_lv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Must run before setAdapter below, since subclasses create the adapter here.
        changeSomething();
        lv.setAdapter(adapter);
        postHttp();
    }

    public void changeSomething() {
    }

    public void init() {
        lv = getView().findViewById(R.id.lv);
        mSwipeContainer = getView().findViewById(R.id.srf);
        tv_empty = getView().findViewById(R.id.tv_empty);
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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen. With 20 rows, first visible 14 and 6
                // visible, 14 + 6 >= 20 asks for the next page, but only if the last page was full
                // and no request is running.
                if (visibleItemCount > 0
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)
                        && canLoad && !isLoading) {
                    pageNum++;
                    postHttp();
                }
            }
        });
    }

    public RequestParams initParams() {
        // Adds paging as query parameters; subclasses add their own in getParams.
        RequestParams params = LibUtils.getParams(getUrl());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", pageNum + "");
        return params;
    }

    /**
     * Hook run after lists changes and before the adapter gets it.
     */
    public void listChange() {
    }

    public void postHttp() {
        // Calls made while a request is running are ignored, which keeps refresh and scroll from
        // sending the same page twice.
        if (!isLoading) {
            isLoading = true;
            Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isLoading = false;
                    mSwipeContainer.setRefreshing(false);
                    LogUtil.i("can load more=" + canLoad + " onSuccess"
                            + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // A non-zero code shows the server's msg and leaves lists and canLoad
                        // unchanged; a later page is rolled back, as in onError, for the next scroll.
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        } else {
                            List<T> temp = LibUtils.fromJsonArray(
                                    object.getString("data"), getParseClass());
                            if (temp != null && temp.size() > 0) {
                                // Page 1 replaces the list, as on refresh; later pages append. An
                                // empty first page clears it and shows the empty view.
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
                            listChange();
                            adapter.setLists(lists);
                            // With pageSize 20, a page of 20 items allows another load and a page
                            // of 13 stops further loading.
                            if (temp != null && temp.size() >= pageSize) {
                                canLoad = true;
                            } else {
                                canLoad = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed rolls back a later page, as the error path
                        // does.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast("获取数据失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isLoading = false;
                    // A failed first page shows the empty view even if old rows are still listed;
                    // a failed later page drops pageNum so the next scroll tries the same page
                    // again.
                    if (pageNum == 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                        mSwipeContainer.setRefreshing(false);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        pageNum--;
                    }
                    showToast("获取数据失败.");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            };
            // Both GET and POST take the paging parameters first and then the subclass's
            // getParams.
            if (getRequest)
                x.http().get(getParams(initParams()), callback);
            else
                x.http().post(getParams(initParams()), callback);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load only stops the spinner; the running request finishes on its own.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
        } else {
            // Going back to page 1 makes onSuccess replace the whole list.
            pageNum = 1;
            postHttp();
        }
    }

    /**
     * Passed to LibUtils.getParams to build each request.
     */
    public abstract String getUrl();

    public abstract RequestParams getParams(RequestParams params);

    /**
     * Element type used to parse the reply's data array.
     */
    public abstract Class<T> getParseClass();
}
