/*
 * This screen shows a club's profile, with three leaders, the member count, a phone number and a
 * description, plus one action button whose role depends on the user's membership.
 * onActivityCreated registers with EventBus, reads the club id from the intent and calls
 * getClubInfo. getClubInfo keeps the first returned record, and initData fills the views and sets
 * the button text and isManager. Tapping the button opens the manager screen for members, passing
 * isManager, the club id and the info, and shows the apply dialog for everyone else. The "apply"
 * event submits the application, and "quit" switches the button back to applying.
 */
package cn.ixrevel.guanaijiajia.fragment.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarClubInfo;
import cn.ixrevel.guanaijiajia.fragment.FragmentBase;
import cn.ixrevel.guanaijiajia.fragment.FragmentDiaApplyInfo;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.club.ActivityStarClubManager;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//红五星俱乐部 简介
public class FragmentStarInto extends FragmentBase {

    @ViewInject(R.id.iv_head1)
    ImageView iv_head1;
    @ViewInject(R.id.iv_head2)
    ImageView iv_head2;
    @ViewInject(R.id.iv_head3)
    ImageView iv_head3;
    @ViewInject(R.id.tv_name1)
    TextView tv_name1;
    @ViewInject(R.id.tv_name2)
    TextView tv_name2;
    @ViewInject(R.id.tv_name3)
    TextView tv_name3;
    @ViewInject(R.id.tv_position1)
    TextView tv_position1;
    @ViewInject(R.id.tv_position2)
    TextView tv_position2;
    @ViewInject(R.id.tv_position3)
    TextView tv_position3;
    @ViewInject(R.id.tv_members)
    TextView tv_members;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @ViewInject(R.id.tv_click)
    TextView tv_click;


    private String unionId;
    private StarClubInfo starClubInfo;
    private boolean isManager;

    @Override
    public int getLayout() {
        return R.layout.fragment_star_intro;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before any request, so the "apply" and "quit" events can arrive at
        // any time afterward.
        EventBus.getDefault().register(this);
        unionId = getActivity().getIntent().getStringExtra("unionId");
        getClubInfo();
    }

    @Event({R.id.tv_click})
    private void StarInto_click(View view) {
        switch (view.getId()) {
            case R.id.tv_click:
                click();
                break;
        }
    }

    private void click() {
        // starClubInfo is set only when getClubInfo succeeds, so this branch relies on that load
        // having finished.
        if (starClubInfo.isEmps == 1)
            startActivity(new Intent(getActivity(), ActivityStarClubManager.class)
                    .putExtra("isManager", isManager)
                    .putExtra("unionId", unionId)
                    .putExtra("data", starClubInfo));
        else//申请加入俱乐部
            (new FragmentDiaApplyInfo()).show(getChildFragmentManager(), "apply info");
    }

    @Subscriber(tag = "apply")
    public void apply(String reason) {
        // The reason given in the event payload becomes the applyDesc of the request.
        applyClub(reason);
    }

    //退出俱乐部
    @Subscriber(tag = "quit")
    public void quit(String msg) {
        // Only local state changes here, so the next tap shows the apply dialog instead of the
        // manager screen, and nothing is reloaded from the server.
        starClubInfo.isEmps = 0;
        tv_click.setText(R.string.text_star_club_apply);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void applyClub(String reason) {
        RequestParams params = Utils.getParams(Http.HOST + "/union/addUserUnion");
        params.addBodyParameter("unionId", "" + unionId);
        params.addBodyParameter("applyDesc", "" + reason);
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String data) {
                // The toast is shown only while the fragment is still attached, and any exception
                // it throws is printed rather than propagated.
                if (getActivity() != null)
                    try {
                        showToast("申请已提交，请耐心等待会长审核");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Disabling the button after a successful submission blocks a second application
                // until initData enables it again.
                tv_click.setEnabled(false);
            }
        });
    }

    private void getClubInfo() {
        RequestParams params = Utils.getParams(Http.HOST + "/union/getUnionSingle");
        params.addBodyParameter("unionId", unionId);
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String data) {
                try {
                    // The response is a JSON array, and only its first element is used. A null or
                    // empty list leaves the views unchanged, and parse errors are printed.
                    List<StarClubInfo> temp = GsonTools.fromJsonArray(data, StarClubInfo.class);
                    if (temp != null && temp.size() > 0) {
                        starClubInfo = temp.get(0);
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        tv_name1.setText(starClubInfo.user_name1);
        tv_name2.setText(starClubInfo.user_name2);
        tv_name3.setText(starClubInfo.user_name3);
        tv_position1.setText(starClubInfo.user_position1);
        tv_position2.setText(starClubInfo.user_position2);
        tv_position3.setText(starClubInfo.user_position3);

        ImageLoader.getInstance().displayImage(starClubInfo.user_photo1, iv_head1, Utils.getHeaderOption());
        ImageLoader.getInstance().displayImage(starClubInfo.user_photo2, iv_head2, Utils.getHeaderOption());
        ImageLoader.getInstance().displayImage(starClubInfo.user_photo3, iv_head3, Utils.getHeaderOption());

        // Html.fromHtml renders any markup in the formatted string, with the count or phone number
        // filled into the placeholder.
        tv_members.setText(Html.fromHtml(getString(R.string.format_star_members, starClubInfo.userCounts)));
        tv_phone.setText(Html.fromHtml(getString(R.string.format_star_phone, starClubInfo.union_phone)));
        tv_content.setText(starClubInfo.union_desc);

        //isEmps 为 1 表示已是成员，三位负责人可进入管理
        if (starClubInfo.isEmps == 1) {
            // The user id is turned into a string so it can be compared with the three leader ids,
            // and matching any one of them grants manager access.
            String meID = "" + SpUtils.getUserInfo().getUserId();
            if (TextUtils.equals(meID, starClubInfo.userId1) || TextUtils.equals(meID, starClubInfo.userId2) || TextUtils.equals(meID, starClubInfo.userId3)) {
                tv_click.setText(R.string.text_star_club_manager);
                isManager = true;
            } else
                tv_click.setText(R.string.text_star_club_check);
        } else {
            tv_click.setText(R.string.text_star_club_apply);
        }
        // Each successful load re-enables the button, undoing the disable set by an earlier
        // application.
        tv_click.setEnabled(true);
    }
}
