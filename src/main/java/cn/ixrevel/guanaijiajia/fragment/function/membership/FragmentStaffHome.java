/*
 * Staff-home screen: it inflates fragment_staff_home, titles the action bar with the same string
 * the membership menu uses for this entry, colours it, and has xUtils inject the two link rows,
 * the grid and the latest-activity list into fields by their layout ids.
 */
package cn.ixrevel.guanaijiajia.fragment.function.membership;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentStaffHome extends BaseFragment {

    @ViewInject(R.id.ll_staffHome_more)
    private LinearLayout ll_staffHome_more;
    @ViewInject(R.id.grid_staffHome)
    private GridView grid_staffHome;
    @ViewInject(R.id.list_staffHome_newestActivity)
    private ListView list_staffHome_newestActivity;
    @ViewInject(R.id.ll_staffHome_moreActivity)
    private LinearLayout ll_staffHome_moreActivity;


    @Override
    public int getLayout() {
        return R.layout.fragment_staff_home;
    }

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.me_zhijia);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }


}
