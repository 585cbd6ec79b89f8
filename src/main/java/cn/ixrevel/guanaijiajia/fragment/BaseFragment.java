package cn.ixrevel.guanaijiajia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;

import org.xutils.view.annotation.ViewInject;

/**
 * FragmentBase whose layout has its own bar (layout_actionbar with tv_title); initActionbar sets
 * it up once the views are injected.
 */
public abstract class BaseFragment extends FragmentBase {
    @ViewInject(R.id.layout_actionbar)
    public View layout_acionbar;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;

    public abstract void initActionbar();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionbar();
        return view;
    }
}
