/*
 * Membership menu screen: it sets the shared action bar's title and colours, then turns taps on
 * the menu rows into launches of the matching feature activities. The layout comes from getLayout
 * and the bar views come from BaseFragment, while row clicks reach meClick through the xUtils
 * annotation binding.
 */
package cn.ixrevel.guanaijiajia.fragment.function;

import android.content.Intent;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;
import cn.ixrevel.guanaijiajia.ui.advice.ActivityMessageBoardEdit;
import cn.ixrevel.guanaijiajia.ui.laws.ActivityMyLaws;
import cn.ixrevel.guanaijiajia.ui.member.ActivityMemberWelfare;
import cn.ixrevel.guanaijiajia.ui.mien.ActivityWorkerMien;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.view.annotation.Event;

public class FragmentMembership extends BaseFragment {
    @Override
    public int getLayout() {
        return R.layout.fragment_membership;
    }

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.me_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }


    /**
     * xUtils registers meClick as the click listener for every id listed here, so a new row needs
     * its id added to this list and a matching case below.
     */
    @Event({R.id.re_me_jianyi, R.id.re_me_fuli, R.id.re_me_fengcai, R.id.re_me_weiquan,
            R.id.re_me_zhijia, R.id.re_me_kaitong, R.id.re_me_dongtai})
    private void meClick(View view) {
        switch (view.getId()) {
            case R.id.re_me_jianyi:
                startActivity(new Intent(getActivity(), ActivityMessageBoardEdit.class));
                break;

            case R.id.re_me_fuli:
                startActivity(new Intent(getActivity(), ActivityMemberWelfare.class));
                break;

            case R.id.re_me_fengcai:
                startActivity(new Intent(getActivity(), ActivityWorkerMien.class));
                break;

            case R.id.re_me_weiquan:
                startActivity(new Intent(getActivity(), ActivityMyLaws.class));
                break;

            case R.id.re_me_zhijia:
                // The staff-home entry reuses the generic web activity, passing the page title and
                // a URL made from the H5 base address followed by the query string Utils builds
                // for code 302.
                startActivity(new Intent(getActivity(), ActivityHealthWeb.class).putExtra("title", getString(R.string.me_zhijia)).putExtra("url", Http.H5_url + Utils.getStrParams(302)));
                break;

            default:
                break;
        }
    }

}
