/*
 * Base screen for a grid filled from a server in pages: it reloads page 1 on pull-to-refresh or
 * search and requests the next page when the user scrolls to the end. Subclasses supply the URL,
 * extra request parameters, item-click handling and response parsing, and their handleData sets
 * canLoad, which the scroll listener checks. number is the page being requested and isLoading
 * marks an outstanding request; postHttp sets isLoading, both callbacks clear it, and gestures
 * arriving meanwhile are ignored. onCreate needs init before changeSomeThing, because subclass
 * hooks use the views init looks up.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 可下拉刷新、滑到底部自动加载下一页的网格页面基类
 */
@ContentView(R.layout.simple_refresh_gv)
public abstract class SimpleRefreshGVActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    public EditText et_search;
    public TextView tv_top_right, message_vote, tv_empty, tv_my_publish;
    public ImageView include_three, include_back, iv_search;
    public LinearLayout layout_root;
    public SwipeRefreshLayout mSwipeContainer;
    public GridView gv;
    public View layout_search, layout_empty;
    /**
     * Page number sent as pageNum, starting at 1; raised before a next-page request and lowered
     * again if that request fails.
     */
    public int number = 1;
    /**
     * Sent as pageSize and read afresh on each request, so a subclass can change it in
     * changeSomeThing before the first load.
     */
    public int pageSize = 20;
    /**
     * Written by subclasses in handleData; stays false until a response says more pages may exist.
     */
    public boolean canLoad = false;
    public boolean isLoading = false;
    /**
     * Kept current by the text watcher below; initParams does not send it, so a subclass must add
     * it in getParams for a search to filter anything.
     */
    public String Keyword = "";//输入的搜索关键字
    public TextView include_title;



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
        // Runs after init so a subclass can configure gv, mSwipeContainer and the other views
        // already found.
        changeSomeThing();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // First load of page 1, placed after changeSomeThing so the subclass's adapter and page
        // size are already in place.
        postHttp();
    }

    /**
     * Empty hook for subclasses to set the title, grid layout and adapter.
     */
    public void changeSomeThing() {
    }

    public void init() {
        tv_top_right = findViewById(R.id.tv_top_right);
        message_vote = findViewById(R.id.message_vote);
        message_vote.setVisibility(View.GONE);
        layout_root = findViewById(R.id.layout_root);
        include_three = findViewById(R.id.include_three);
        tv_empty = findViewById(R.id.tv_empty);
        layout_search = findViewById(R.id.layout_search);
        et_search = findViewById(R.id.hunt_et);
        iv_search = findViewById(R.id.hunt);
        tv_my_publish = findViewById(R.id.tv_my_publish);
        gv = findViewById(R.id.gv);
        mSwipeContainer = findViewById(R.id.sw_vip);
        layout_empty = findViewById(R.id.layout_empty);
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                itemClick(adapterView, view, position, id);
            }
        });

        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, focus leaves the search box.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    et_search.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The guard stops an empty grid from giving 0 >= 0 and loading; otherwise, first
                // visible 15 plus 6 visible makes 21 against a total of 20, so the next page is
                // requested.
                if (visibleItemCount > 0) {
                    int count = firstVisibleItem + visibleItemCount;
                    if (count >= totalItemCount && canLoad && !isLoading && NetWorkUtil.netWorkConnection(getApplicationContext())) {
                        number++;
                        postHttp();
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Keyword = editable.toString().trim();

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search; returning false lets other
                // actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        //搜索按钮，搜索功能
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });


    }

    public void search() {
        Utils.hiddenInputMethod(this, et_search);
        LogUtil.i("search==" + Keyword + "  isloading=" + isLoading);
        // A search while a request is pending is ignored rather than queued.
        if (isLoading == false) {
            number = 1;
            postHttp();
        }
    }

    /**
     * Builds fresh params from the current pageSize and number on every call.
     */
    public RequestParams initParams() {
        RequestParams params = Utils.getParams(getUrl());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", number + "");
        return params;
    }

    public void postHttp() {
        isLoading = true;
        // getParams lets the subclass add its own parameters before the post is sent.
        x.http().post(getParams(initParams()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                isLoading = false;
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("canloadmore=" + canLoad + " onSuccess" + result);
                // isLoading is cleared before handleData runs, so the canLoad it sets can let the
                // very next scroll request another page.
                handleData(result.getBytes());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                isLoading = false;
                // A failed first page shows the empty view; a failed later page undoes the
                // number++ so the next scroll retries it, e.g. page 3 failing sets number back to
                // 2 and the next scroll asks for 3 again.
                if (number == 1) {
                    layout_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else
                    number--;
                showToast("获取数据失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called with the tapped position, which subclasses use to index their own list.
     */
    public abstract void itemClick(AdapterView<?> adapterView, View view, int position, long id);

    /**
     * Receives params with pageSize and pageNum already set and returns what is posted; returning
     * the same object unchanged is allowed.
     */
    public abstract RequestParams getParams(RequestParams params);

    public abstract String getUrl();

    /**
     * Receives the response body; implementations decide the list contents and set canLoad, or
     * paging keeps its previous state.
     */
    public abstract void handleData(byte[] result);

    @Override
    public void onRefresh() {
        // A pull during a running request only hides the spinner; otherwise paging restarts at
        // page 1.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
        } else {
            number = 1;
            postHttp();
        }
    }

}
