/*
 * Worker-showcase screen: besides titling and colouring the action bar, initActionbar tilts the
 * six injected picture tiles so they sit at scattered angles.
 */
package cn.ixrevel.guanaijiajia.fragment.function.membership;

import android.widget.LinearLayout;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentFengcai extends BaseFragment{
    @ViewInject(R.id.lin_tu1)
    public LinearLayout lin_tu1;
    @ViewInject(R.id.lin_tu2)
    public LinearLayout lin_tu2;
    @ViewInject(R.id.lin_tu3)
    public LinearLayout lin_tu3;
    @ViewInject(R.id.lin_tu4)
    public LinearLayout lin_tu4;
    @ViewInject(R.id.lin_tu5)
    public LinearLayout lin_tu5;
    @ViewInject(R.id.lin_tu6)
    public LinearLayout lin_tu6;

    @Override
    public int getLayout() {
        return R.layout.fragment_fengcai;
    }

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.me_fengcai);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
        // Angles alternate between plus and minus 12 and 15 degrees, turning each tile about its
        // centre by default; these calls need the xUtils injection to have filled the fields
        // first, or they throw NullPointerException.
        lin_tu1.setRotation(-15f);
        lin_tu2.setRotation(12f);
        lin_tu3.setRotation(15f);
        lin_tu4.setRotation(-12f);
        lin_tu5.setRotation(-15f);
        lin_tu6.setRotation(12f);
    }
}
