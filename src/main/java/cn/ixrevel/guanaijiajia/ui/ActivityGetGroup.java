/*
 * Hosts a GroupListFragment showing the group chat list, and passes queries from the search box to
 * the fragment's search method.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.ixrevel.guanaijiajia.R;

import com.yuntongxun.ecdemo.ui.GroupListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 群聊列表
 */
@ContentView(R.layout.base_search_container)
public class ActivityGetGroup extends ActivityBase {
    @ViewInject(R.id.et_search)
    EditText et_search;
    GroupListFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_friend_group_chat);
        // Only the first creation adds the fragment, under the "discuss list" tag. After
        // recreation the fragment manager has restored it, and the lookup by the same tag avoids
        // adding a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragment = new GroupListFragment(), "discuss list").commitAllowingStateLoss();
        else
            // 重建时取回系统恢复的列表
            fragment = (GroupListFragment) getSupportFragmentManager().findFragmentByTag("discuss list");

        initSearch(et_search);
    }

    @Override
    public void filterSearch(String trim) {
        // The null check covers the case where the lookup by tag found no fragment.
        if (fragment != null) fragment.search(trim);
    }
}
