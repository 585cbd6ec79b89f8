/*
 * A paged list shows club membership records of one approval status and lets managers accept,
 * reject or remove members. FragmentBaseRefresh drives the loading, and changeSomething configures
 * it. It sets the page size, reads the status type from the arguments, and reads the club id,
 * manager flag and club info from the host activity's intent. It then builds the adapter, whose
 * callbacks open confirmation dialogs. Accept and reject both go through action_apply, which posts
 * the new status under "refresh" so each registered instance can decide whether to reload. Reject
 * first collects a reason through DiaFragmentStarRefuse and the "refuse" event, while delete uses
 * action_delete and reloads only this list.
 */
package cn.ixrevel.guanaijiajia.fragment.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixrevel.guanaijiajia.adapter.AdapterStarClubManager;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarClubInfo;
import cn.ixrevel.guanaijiajia.bean.StarClubMemberState;
import cn.ixrevel.guanaijiajia.fragment.FragmentBaseRefresh;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

//红五星申请管理
public class FragmentStarClubManager extends FragmentBaseRefresh<StarClubMemberState> {
    private int type;
    private String unionId;
    private boolean isManager;

    @Override
    public void changeSomething() {
        // The page size of 20 feeds both the request and the cache key built in getUrl.
        pageSize=20;
        EventBus.getDefault().register(this);
        tv_empty.setBackgroundResource(0);
        if (getArguments() != null) {
            // Without arguments, type stays 0.
            type = getArguments().getInt("type");
        }
        unionId = getActivity().getIntent().getStringExtra("unionId");
        isManager= getActivity().getIntent().getBooleanExtra("isManager",false);
        starClubInfo= (StarClubInfo) getActivity().getIntent().getSerializableExtra("data");
        adapter = new AdapterStarClubManager(type,isManager,starClubInfo);
        ((AdapterStarClubManager) adapter).setaClick(new AdapterStarClubManager.actionClick() {
            @Override
            public void refuseClick(int position,String ID) {
                // The ID is kept in a field because the reason arrives later through the "refuse"
                // event rather than a callback. If another reject is tapped before submitting, the
                // latest ID wins.
                refuseID=ID;
                DiaFragmentStarRefuse.create(lists.get(position).apply_desc).show(getChildFragmentManager(), "refuse");
            }

            @Override
            public void deleteClick(int position,final String ID) {
                FragmentDiaOkCancel.create("", "你确定要剔除该成员吗？", "剔除", "点错了")
                        .setListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //剔除成员
                                        action_delete(ID);
                                    }
                                }
                        ).show(getChildFragmentManager(), "accept");
            }

            @Override
            public void acceptClick(int position,final String ID) {
                // The content stays empty when the applicant gave no reason, so the dialog then
                // shows only its title.
                String content = "";
                LogUtil.i("accept===" + position + " size=" + lists.size());
                String reason = lists.get(position).apply_desc;
                if (!TextUtils.isEmpty(reason)) {
                    content = "申请信息\n" + reason;
                }
                FragmentDiaOkCancel.create("你确定要通过该成员的申请吗？", content, "通过", "点错了")
                        .setListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //通过申请 状态改为 2
                                        action_apply("2", ID, "");
                                    }
                                }
                        ).show(getChildFragmentManager(), "accept");
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Class<StarClubMemberState> getParseClass() {
        return StarClubMemberState.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("unionId", unionId);
        // Sending type as the status means each instance loads one status only, for example 1 for
        // new applications.
        params.addBodyParameter("approveStatus", type + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/union/getUserUnionList";
        // The cache key separates pages, clubs and statuses. For example, pageNum 1, pageSize 20,
        // unionId "u9" and type 1 give url + "_1_20_u9_1".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + unionId + "_" +type;
        return url;
    }

    /**
     * @param type 列表的审核状态，1 为新申请
     */
    public static FragmentStarClubManager createBy(int type) {
        FragmentStarClubManager fragment = new FragmentStarClubManager();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    private String refuseID = "";
    private boolean isApplying = false;
    private StarClubInfo starClubInfo;

    @Subscriber(tag = "refuse")
    void refuse(String content) {
        // Every registered instance receives this event, but only the new-applications list sends
        // the rejection with status "3".
        if (type == 1)//新申请
            action_apply("3", refuseID, content);
    }

    @Subscriber(tag = "refresh")
    void refresh(String state) {
        //新申请页面总是刷新，其他页面只在有申请通过时刷新
        if (type == 1||TextUtils.equals("2",state)) {
            onRefresh();
        }
    }

    /**
     * @param approveStatus 2=同意 3=拒绝
     */
    private void action_apply(final String approveStatus, final String ID, String refuse) {
        // Calls made while a request is in flight are dropped. xUtils calls onFinished after
        // success, error or cancel, so the flag always resets.
        if (!isApplying) {
            isApplying = true;
            RequestParams params = Utils.getParams(Http.HOST + "/union/updateUserUnion");
            params.addBodyParameter("id", ID);
            // The approver is the logged-in user read from SpUtils.
            params.addBodyParameter("approveUserId", "" + SpUtils.getUserInfo().getUserId());
            params.addBodyParameter("approveStatus", approveStatus);
            // Accept passes an empty string here, while reject passes the text from the dialog.
            params.addBodyParameter("approveContent", "" + refuse);

            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(String data) {
                    // Broadcasting instead of calling onRefresh lets every registered instance,
                    // including this one, apply its own refresh rule.
                    EventBus.getDefault().post(approveStatus, "refresh");
                }

                @Override
                public void onFinished() {
                    isApplying = false;
                }
            });
        }
    }

    private boolean isDeleting = false;

    private void action_delete(String ID) {
        if (!isDeleting) {
            isDeleting = true;
            RequestParams params = Utils.getParams(Http.HOST + "/union/deleteUserUnion");
            params.addBodyParameter("id", ID);
            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(String data) {
                    showToast("剔除成功");
                    // After a delete, only this list reloads, and no "refresh" event is posted.
                    onRefresh();
                }

                @Override
                public void onFinished() {
                    isDeleting = false;
                }
            });
        }
    }
}
