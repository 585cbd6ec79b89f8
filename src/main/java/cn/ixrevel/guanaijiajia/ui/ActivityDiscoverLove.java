/*
 * Lets the user choose modules to add to or remove from their favourites, depending on the "add"
 * extra. initData builds the rows from the cached favourites response. In add mode the rows are
 * the user's level-1 modules minus those already favourited, with joined ones first; in remove
 * mode they are the favourited modules. Tapping a row toggles it in checked. The toolbar's right
 * button posts the checked ids, broadcasts an event and closes the screen.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.adapter.SpaceItemDecoration;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EnterModularObjes;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_discover_love)
public class ActivityDiscoverLove extends ActivityBase implements MySimpleRvAdapter.OnRvItemClickListener<EnterModularObjes> {
    public boolean add;
    @ViewInject(R.id.rv_discover_love) RecyclerView rv_discover_love;
    @ViewInject(R.id.toolbar_right) TextView toolbar_right;
    MySimpleRvAdapter<EnterModularObjes> adapter;
    ArrayList<EnterModularObjes> items = new ArrayList<>();
    ArrayList<EnterModularObjes> checked = new ArrayList<>();
    String[] discover_add_remove;
    UserBean bean;

    /**
     * Callers build the intent here so the "add" flag is always set under the key that onCreate
     * reads.
     */
    public static Intent create(Context context, boolean add) {
        Intent intent = new Intent(context, ActivityDiscoverLove.class);
        intent.putExtra("add", add);
        return intent;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discover_add_remove = getResources().getStringArray(R.array.discover_add_remove);
        bean = SpUtils.getUserInfo();
        // A missing extra defaults to add mode.
        add = getIntent().getBooleanExtra("add", true);
        // Array entry 1 titles the add mode and entry 2 the remove mode.
        setToolbar_title(discover_add_remove[add ? 1 : 2]);
        initData();
        rv_discover_love.setLayoutManager(new LinearLayoutManager(this));
        rv_discover_love.addItemDecoration(new SpaceItemDecoration(1)
                .setLeft_insert(getResources().getDimensionPixelSize(R.dimen.dimen5) * 10));
        rv_discover_love.setAdapter(adapter = new MySimpleRvAdapter<EnterModularObjes>(items) {
            @Override public int layoutId(int viewType) {
                return R.layout.item_discover_love;
            }

            @Override public void handleData(MyRvViewHolder holder, int position, EnterModularObjes data) {
                holder.setImageUri(R.id.iv_love_logo, data.getPicture());
                holder.setText(R.id.tv_love_module, data.getModular_name());
                // In add mode a module the user has not joined shows no check mark, since image
                // resource 0, and cannot be picked.
                if (add && data.getIsJoin() == 0) holder.setImageResource(R.id.iv_check, 0);
                else
                    holder.setImageResource(R.id.iv_check, checked.contains(data) ? R.mipmap.icon_discover_love_check : R.mipmap.icon_discover_love_uncheck);
            }
        });
        adapter.setmOnRvItemClickListener(this);
        toolbar_right.setVisibility(View.VISIBLE);
    }

    private void initData() {
        items.clear();
        try {
            // The favourites are read from a cached response stored under the endpoint URL, not
            // fetched again.
            String collect = SpUtils.getUserString(Http.HOST + Http.findCollect);
            ArrayList<EnterModularObjes> temp = GsonTools.fromJsonArray(new JSONObject(collect).getString("data"), EnterModularObjes.class);
            if (add) {
                ArrayList<EnterModularObjes> all = bean.enterModularObjes;
                for (int i = 0; i < all.size(); i++) {
                    EnterModularObjes module = all.get(i);
                    if (module.getModular_level() == 1) items.add(module);
                }
                // Removal relies on EnterModularObjes equality to drop modules that are already
                // favourites.
                if (temp != null) for (EnterModularObjes objes : temp) items.remove(objes);
                Collections.sort(items, new ModuleSort());
            } else items.addAll(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ModuleSort implements Comparator<EnterModularObjes> {
        @Override public int compare(EnterModularObjes lhs, EnterModularObjes rhs) {
            // Sorts by isJoin in descending order, so modules with isJoin 1 come before those with
            // 0.
            return rhs.getIsJoin() - lhs.getIsJoin();
        }
    }

    @Event(R.id.toolbar_right)
    private void discover_love(View view) {
        updateLove();
    }

    private void updateLove() {
        if (checked.size() == 0) showToast("没有选中的");
        else {
            StringBuffer result = new StringBuffer();
            int size = checked.size();
            // Joins the ids with commas and no trailing comma, for example 3, 7 and 12 become
            // "3,7,12".
            for (int i = 0; i < size; i++) {
                result.append(checked.get(i).getId());
                if (i != size - 1) result.append(",");
            }
            RequestParams params = Utils.getParams(Http.HOST + Http.updateCollect);
            params.addBodyParameter("appId", result.toString());
            // The same endpoint adds or removes: isCollect is "1" in add mode and "0" in remove
            // mode.
            params.addBodyParameter("isCollect", add ? "1" : "0");
            x.http().post(params, new DefaultCallBack(this) {
                @Override public void handData(String data) {
                    // A String event under this tag is posted after the server accepts the change,
                    // and the screen closes only then.
                    EventBus.getDefault().post("", "FragmentDiscover_updateMyLoveModule");
                    finish();
                }
            });
        }
    }

    @Override public void onItemClick(int position, EnterModularObjes data) {
        // The same rule as in handleData: unjoined modules cannot be picked in add mode.
        if (add && data.getIsJoin() == 0) showToast("模块未开通，不可收藏");
        else {
            if (checked.contains(data)) checked.remove(data);
            else checked.add(data);
            // Only the tapped row is redrawn, to refresh its check image.
            adapter.notifyItemChanged(position);
        }
    }
}
