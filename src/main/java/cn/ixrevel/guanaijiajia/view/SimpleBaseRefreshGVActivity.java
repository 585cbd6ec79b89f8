/*
 * Shows pages of items fetched over HTTP in a grid, with pull-to-refresh, load-more on scroll and
 * a search box. postHttp builds the request from initParams and the subclass's getParams, posts
 * it, and onSuccess parses a code/msg/data envelope into lists. It then hands lists to the
 * adapter. The shared fields number, isLoading and canLoad control paging. Scrolling to the bottom
 * asks for the next page, while search and refresh reset to page 1. onError steps the page back
 * when a later page fails.
 */
package cn.ixrevel.guanaijiajia.view;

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
import cn.ixrevel.guanaijiajia.adapter.SimpleBaseAdapter;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Subclasses supply the endpoint, extra parameters, the element type to parse and the item-click
 * handling. They must also assign adapter before onCreate hands it to the grid, because onSuccess
 * calls it.
 */
@ContentView(R.layout.simple_refresh_gv)
public abstract class SimpleBaseRefreshGVActivity<T> extends ActivityBase implements
        SwipeRefreshLayout.OnRefreshListener {
    public GridView                     gv;
    public TextView                     tv_top_right;
    public TextView                     tv_my_publish;
    /** 投票小提示 **/
    public LinearLayout                 labor_vote;
    public TextView                     message_vote;
    /** 发表招工留言 **/
    public LinearLayout                 labor_commit;
    public EditText                     new_message;
    public TextView                     message_commit;
    /** 没有数据时展示 **/
    public View                         layout_empty;
    /** 没数据时的布局 **/
    public LinearLayout                 layout_root;
    /** 没数据时的图标 **/
    public ImageView                    include_three;
    /** 没数据时的提示 **/
    public TextView                     tv_empty;

    public SimpleBaseAdapter<T>         adapter;
    public View                         layout_search;
    public EditText                     et_search;
    public ImageView                    iv_search;
    public SwipeRefreshLayout           mSwipeContainer;
    /**
     * This is the 1-based page sent as pageNum.
     */
    public int                          number     = 1;
    /**
     * A page with at least this many items sets canLoad, so a shorter page is treated as the last
     * one.
     */
    public int                          pageSize   = 20;
    /**
     * This is true only after a full page, and it gates the load-more in the scroll listener.
     */
    public boolean                      canLoad    = false;
    /**
     * It is set before each request and cleared in onSuccess or onError. While it is true, the
     * scroll listener, search and onRefresh start no new request.
     */
    public boolean                      isLoading  = false;
    /**
     * afterTextChanged keeps it in step with the search box. initParams does not send it, so only
     * a subclass's getParams can put it in the request.
     */
    public String                       Keyword    = "";
    /**
     * It collects every loaded page, and the same list is passed to the adapter after each load.
     */
    public ArrayList<T>                 lists      = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The order matters: views are found first, then the subclass hook runs, then the grid
        // gets the adapter, and only then is page 1 requested.
        init();
        changeSomeThing();
        gv.setAdapter(adapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        postHttp();
    }

    /**
     * This hook runs after the views are found and before the adapter is attached to the grid. It
     * is empty by default.
     */
    public void changeSomeThing() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 初始化 **/
    public void init() {
        labor_vote = this.findViewById(R.id.labor_vote);
        message_vote = this.findViewById(R.id.message_vote);
        labor_commit = this.findViewById(R.id.labor_commit);
        new_message = this.findViewById(R.id.new_message);
        message_commit = this.findViewById(R.id.message_commit);

        tv_top_right = this.findViewById(R.id.tv_top_right);
        layout_root = this.findViewById(R.id.layout_root);
        include_three = this.findViewById(R.id.include_three);
        tv_empty = this.findViewById(R.id.tv_empty);
        layout_search = this.findViewById(R.id.layout_search);
        et_search = this.findViewById(R.id.hunt_et);
        iv_search = this.findViewById(R.id.hunt);
        tv_my_publish = this.findViewById(R.id.tv_my_publish);
        gv = this.findViewById(R.id.gv);
        mSwipeContainer = this.findViewById(R.id.sw_vip);
        layout_empty = this.findViewById(R.id.layout_empty);
        // A pull gesture calls onRefresh.
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                itemClick(adapterView, view, position, id);
            }
        });
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 滚动状态改变[SCROLL_STATE_IDLE:静止 SCROLL_STATE_TOUCH_SCROLL:手指滑动 SCROLL_STATE_FLING:惯性滑动]

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滑动停止时，搜索框失去焦点
                    et_search.clearFocus();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem // 当前能看见的第一个列表项的位置
                    , int visibleItemCount // 当前能看见的列表项的个数（小半个也算）
                    , int totalItemCount// 总共有的列表项
            ) {
                // Example: with first 15, visible 5 and total 20, 15 + 5 >= 20 means the bottom is
                // reached. The next page loads only if the last page was full and no load is
                // running.
                if (visibleItemCount > 0                         // 屏幕上有显示列表项
                        && firstVisibleItem + visibleItemCount >= totalItemCount// 已滑到底部
                        && canLoad                              // 是否能加载更多
                        && !isLoading) {
                    // When offline, number is not raised, so a later scroll asks for the same page
                    // again.
                    if (NetWorkUtil.netWorkConnection(getApplicationContext())) {
                        number++;
                        postHttp();
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the text; a request is made only by the IME search action or
                // a tap on the icon.
                Keyword = s.toString().trim();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:// 3

                        search();
                        return true;
                }
                return false;
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    public void search() {
        LogUtil.i("search==" + Keyword + "  isloading=" + isLoading);
        // A search made during a load is dropped rather than queued, though Keyword keeps the
        // text.
        if (!isLoading) {
            number = 1;
            postHttp();
        }
    }

    public RequestParams initParams() {
        // The paging values are added to the parameters built for getUrl().
        RequestParams params = Utils.getParams(getUrl());
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageNum", "" + number);
        return params;
    }

    public void postHttp() {
        // It is set before sending because onScroll keeps firing while the grid sits at the
        // bottom. Without it, each call would start another request.
        isLoading = true;
        x.http().post(getParams(initParams()), new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(final String result) {
                isLoading = false;
                // The spinner is stopped on every success, whether or not a pull started the load.
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("can load more=" + canLoad + " onSuccess" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // A non-zero code shows msg and leaves lists, canLoad and the empty view
                    // unchanged.
                    if (code != 0) {

                        Util.showToast(SimpleBaseRefreshGVActivity.this,
                                object.getString("msg"));
                    } else {
                        List<T> temp = GsonTools.fromJsonArray(object.getString("data"),
                                getParseClass());
                        // The first page replaces what is shown, even when it comes back empty.
                        if (number == 1) {
                            lists.clear();
                        }
                        // An empty later page keeps the loaded items and leaves the empty view as
                        // it was.
                        if (temp != null && temp.size() > 0) {
                            lists.addAll(temp);
                            layout_empty.setVisibility(View.GONE);
                        } else {
                            if (number == 1) {
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        }

                        // The subclass can edit lists here before the adapter receives it.
                        listChange();
                        adapter.setLists(lists);
                        // Example: with pageSize 20, a page of 20 items enables load-more, while a
                        // page of 7 ends it.
                        if (temp != null && temp.size() >= pageSize) {
                            canLoad = true;
                        } else {
                            canLoad = false;
                        }
                    }
                } catch (Exception e) {
                    // A malformed response is only printed. isLoading and the spinner have already
                    // been reset above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoading = false;

                // When page 1 fails, the empty view is shown, but items already in lists are not
                // cleared.
                if (number == 1) {
                    layout_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else {
                    // When a later page fails, number steps back so the next scroll to the bottom
                    // retries that page.
                    number--;
                }
                LogUtil.i(" onFailure" + ex.toString());
                if (!ex.toString().equals(null)) {
                    Util.showToast(SimpleBaseRefreshGVActivity.this, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull during a load only hides the spinner. The running request carries on and no
        // reload is queued.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
        } else {
            number = 1;
            postHttp();
        }
    }

    public void listChange() {
    }

    /**
     * It receives the paging parameters from initParams, and whatever it returns is the request
     * that gets posted.
     */
    public abstract RequestParams getParams(RequestParams defaultParams);

    public abstract String getUrl();

    /**
     * This is the element type used to parse each entry of the data array.
     */
    public abstract Class<T> getParseClass();

    /**
     * Grid item clicks are forwarded here with their original arguments.
     */
    public abstract void itemClick(AdapterView<?> adapterView, View view, int position, long id);

}
