/*
 * Shows a discover page as an expandable list with a banner image as its header. The groups are
 * built from the stored user's modules, and a favourites group is put first. Level-0 modules
 * become groups, and each level-1 module is attached to the group whose id equals its parent id.
 * The groups are then sorted before the favourites group is inserted. getMyLoveModule fills the
 * favourites group: it first loads cached data, then posts a request when the network is up, and
 * the shared callback replaces the first group's children and expands it. The favourites are
 * reloaded by an event-bus tag, by expanding an empty favourites group, and from cache after a
 * request error.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterDiscover;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EnterModularObjes;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultMyCacheCallback;
import cn.ixrevel.guanaijiajia.inner.SortDiscoverModule;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.NetWorkUtil;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentDiscover extends FragmentBase {

    @ViewInject(R.id.exp_lv)
    ExpandableListView exp_lv;
    UserBean bean;
    ArrayList<EnterModularObjes> all = new ArrayList<>();
    AdapterDiscover adapter;
    String[] discover_add_remove;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indices 0, 1 and 2 are read: the favourites group title, the add entry and the remove
        // entry. The array must therefore hold at least three items.
        discover_add_remove = getResources().getStringArray(R.array.discover_add_remove);
        bean = SpUtils.getUserInfo();
        ImageView iv = new ImageView(getActivity());
        iv.setImageResource(R.mipmap.faxianbanner);
        iv.setAdjustViewBounds(true);
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header is added before init sets the adapter, which older ListView versions require.
        exp_lv.addHeaderView(iv);
        // init must run before getMyLoveModule, because the callback writes into all.get(0) and
        // notifies the adapter, and init creates both.
        init();
        getMyLoveModule();
        EventBus.getDefault().register(this);
    }

    private void init() {
        all.clear();
        for (int i = 0; i < bean.enterModularObjes.size(); i++) {
            EnterModularObjes temp = bean.enterModularObjes.get(i);
            if (temp.getModular_level() == 0) {
                all.add(temp);
            }
        }

        // Attaches each level-1 module to its parent by nested scans over all modules. A module
        // with parent_modular_id 5 goes under the group whose id is 5, and a child whose parent id
        // matches no level-0 module is left out.
        for (int i = 0; i < all.size(); i++) {
            EnterModularObjes temp = all.get(i);
            for (int j = 0; j < bean.enterModularObjes.size(); j++) {
                EnterModularObjes child = bean.enterModularObjes.get(j);
                if (child.getModular_level() == 1 && temp.getId() == child.getParent_modular_id()) {
                    temp.getChild().add(child);
                }
            }
        }
        // Sorting happens before the favourites group is inserted, so that group stays at index 0
        // whatever the comparator does.
        Collections.sort(all, new SortDiscoverModule());
        all.add(0, new EnterModularObjes("drawable://" + R.mipmap.icon_discover_love, discover_add_remove[0]));
        exp_lv.setAdapter(adapter = new AdapterDiscover(all));
        exp_lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Only the favourites group triggers a reload, and only while it has no children.
                if (groupPosition == 0 && all.get(0).getChild().size() == 0) {
                    getMyLoveModule();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "FragmentDiscover_updateMyLoveModule")
    public void updateMyLoveModule(String result) {
        getMyLoveModule();
    }

    //获取我喜欢的模块
    public void getMyLoveModule() {
        RequestParams params = Utils.getParams(Http.HOST + Http.findCollect);
        // The cache key is set before loadCacheData so that the cache lookup uses the request URL.
        // Cached favourites are shown even when there is no network.
        defalutCallback.cacheKey = Http.HOST + Http.findCollect;
        defalutCallback.loadCacheData();
        if (NetWorkUtil.netWorkConnection(getActivity()))
            x.http().post(params, defalutCallback);
    }


    /**
     * One callback instance is reused by every getMyLoveModule call, so cacheKey is overwritten on
     * each call.
     */
    private DefaultMyCacheCallback defalutCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);
                // A non-zero code means failure, and the server's msg is shown as a toast.
                if (object.getInt("code") != 0) {
                    FragmentDiscover.this.showToast(object.getString("msg"));
                } else {
                    ArrayList<EnterModularObjes> temp = GsonTools.fromJsonArray(object.getString("data"), EnterModularObjes.class);
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    // The add entry is always appended. The remove entry is only appended when at
                    // least one real favourite exists: with 0 favourites the children are [add],
                    // and with 2 favourites they are [f1, f2, add, remove].
                    temp.add(new EnterModularObjes("drawable://" + R.mipmap.icon_discover_add, discover_add_remove[1], 100));
                    if (temp.size() > 1) {
                        temp.add(new EnterModularObjes("drawable://" + R.mipmap.icon_discover_remove, discover_add_remove[2], 200));
                    }
                    all.get(0).setChild(temp);
                    adapter.notifyDataSetChanged();
                    // The favourites group is expanded after each successful load.
                    exp_lv.expandGroup(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtil.i("error=====" + ex.toString());
            // When the request fails, the view falls back to the cached data.
            defalutCallback.loadCacheData();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
        }
    };

}
