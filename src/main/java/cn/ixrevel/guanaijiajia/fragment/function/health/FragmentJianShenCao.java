/*
 * Fitness-routine screen: it supplies its layout, has xUtils inject the list view from that
 * layout, and sets the action bar title, written here as a literal string, in white on the title
 * colour.
 */
package cn.ixrevel.guanaijiajia.fragment.function.health;

import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentJianShenCao extends BaseFragment {

    @ViewInject(R.id.list_health_jianShen)
    private ListView list_health_jianShen;


    @Override
    public int getLayout() {
        return R.layout.fragment_health_jianshencao;
    }

    @Override
    public void initActionbar() {
        tv_title.setText("健身操");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }


}
