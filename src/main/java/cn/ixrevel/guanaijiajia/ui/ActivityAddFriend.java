/*
 * onCreate sets the title, passes et_search to initSearch from ActivityBase and fetches the
 * department tree. The filterSearch override gets the search text and switches between the tree
 * and a search fragment in base_container. The tree stays loaded while hidden, so clearing the
 * search shows it again without a new request.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterAddFriendParent;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.fragment.FragmentSearchFriend;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加好友: the department tree down to each department's members, and a search for users by
 * name. An empty search shows the tree again.
 */
@ContentView(R.layout.activity_add_friend)
public class ActivityAddFriend extends ActivityBase {
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.exp_department)
    ExpandableListView exp_department;
    @ViewInject(R.id.base_container)
    View base_container;
    /**
     * Made on the first non-empty search and reused for all later ones, including after the box
     * was cleared.
     */
    private FragmentSearchFriend searchFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.add_friend);
        initSearch(et_search);
        getDepartment();
    }

    // first-level departments, each with its second level
    private void getDepartment() {
        // Posted through Utils.getParams; the reply data is a JSON array of departments.
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartment);
        params.addBodyParameter("type", "1");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                // If parsing yields null, no adapter is set and the tree shows nothing.
                ArrayList<DepartmentModel> list = GsonTools.fromJsonArray(data, DepartmentModel.class);
                if (list != null) {
                    exp_department.setAdapter(new AdapterAddFriendParent(list));
                }
            }
        });
    }

    @Override
    public void filterSearch(String trim) {
        // Non-empty text hides the tree and shows the container; empty text does the opposite. The
        // fragment is only hidden, never removed.
        boolean search = !TextUtils.isEmpty(trim);
        exp_department.setVisibility(search ? View.GONE : View.VISIBLE);
        base_container.setVisibility(search ? View.VISIBLE : View.GONE);
        if (!search) return;
        // The first query travels in the arguments, and each later one goes to filter() on the
        // same fragment.
        if (searchFragment == null) {
            searchFragment = new FragmentSearchFriend();
            Bundle args = new Bundle();
            args.putString("search", trim);
            searchFragment.setArguments(args);
            // commitAllowingStateLoss avoids the exception thrown after onSaveInstanceState; in
            // that case the transaction may be lost.
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, searchFragment).commitAllowingStateLoss();
        } else {
            searchFragment.filter(trim);
        }
    }
}
