/*
 * Shows one run plan: a header card with cover, name, leader, member count, time, intro and state,
 * followed by a paged member list from the refresh base class. The plan comes either as a
 * serialized "data" extra, which builds the header at once, or through an "actionID" extra, which
 * loads it from the server first and then attaches the adapter and calls postHttp. showStep is
 * fixed in initHeader from the plan's status and decides both the endpoint (ranking or member
 * list) and whether rows show step counts and medals. The header's join button posts a membership
 * and then moves to the my-join screen.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.step.run.PlanRunItem;
import cn.ixrevel.guanaijiajia.step.run.PlanRunMember;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 约跑活动详情
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityRunDetail extends ActivityBaseRefresh<PlanRunMember> {
    /**
     * Null until the extra or the detail request provides it; getParams, getHeader, joinMembers
     * and detail_click all dereference it.
     */
    private PlanRunItem planRunItem;
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;
    /**
     * Medal backgrounds for ranks 1 to 3, indexed by the row position 0 to 2.
     */
    private int[] rankRes = new int[]{R.mipmap.run_rank1, R.mipmap.run_rank2, R.mipmap.run_rank3};
    /**
     * 正在进行或已结束
     */
    boolean showStep;

    @Override
    protected void changeSomething() {
        setToolbar_title("约跑活动");
        planRunItem = (PlanRunItem) getIntent().getSerializableExtra("data");
        // Without the extra, loading is set true here and set false only after the fetched header
        // exists; actionID is 0 when the extra is absent.
        if (planRunItem != null) initHeader();
        else {
            loading.set(true);
            getRunDetail(getIntent().getIntExtra("actionID", 0));
        }
    }

    private void initHeader() {
        // Status 1 means recruiting; any other value, including 2 and 3, turns on the ranking
        // endpoint and the step column.
        showStep = planRunItem.getAction_status() != 1;
        // Type 1 plans show the toolbar_right text, which detail_click uses to open
        // ActivityRunLines.
        if (planRunItem.getAction_type() == 1) {
            toolbar_right.setVisibility(View.VISIBLE);
            toolbar_right.setText(R.string.title_plan_run_line);
        }
        adapter = new MySimpleRvAdapter<PlanRunMember>(lists) {

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_run_detail_member;
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, PlanRunMember data) {
                holder.setText(R.id.tv_member_name, data.getUser_name());
                holder.setText(R.id.tv_member_depart, data.getDept_name2());
                holder.setImageUri(R.id.iv_head, data.getUser_photo(), Utils.getHeaderOption());
                TextView tvRank = holder.getView(R.id.tv_rank);
                // The number shown is the given position plus one; the addition runs before the
                // string concatenation, so position 0 shows "1".
                tvRank.setText(position + 1 + "");
                // Row 0 gets the title colour and other rows grey; in the step view, rows 0 to 2
                // then replace this background with medal images.
                tvRank.setBackgroundColor(getResources().getColor(position == 0 ? R.color.bg_title : R.color.grayText));
                if (showStep) {
                    holder.getView(R.id.tv_member_steps).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_member_steps, data.getSteps() + "");//步数
                    // Gravity is reset to centred on every bind, so a reused row view that last
                    // showed a medal does not keep the top gravity; rows 0 to 2 then move the
                    // number to the top.
                    tvRank.setGravity(Gravity.CENTER);
                    switch (position) {
                        case 0:
                        case 1:
                        case 2:
                            tvRank.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                            tvRank.setBackgroundResource(rankRes[position]);
                            break;
                    }
                }
            }
        };
        View head = getHeader();
        adapter.addHeader(head);
    }

    private View getHeader() {
        View head = LayoutInflater.from(this)
                .inflate(R.layout.header_run_detail, base_rv, false);
        MyRvViewHolder holder = MyRvViewHolder.get(base_rv, head);
        holder.setText(R.id.tv_my_step, "我的步数：" + planRunItem.getUserSteps());
        holder.setImageUri(R.id.iv_cover, planRunItem.getAction_url(), Utils.getPicOption());
        holder.setText(R.id.tv_action_name, planRunItem.getAction_name());
        holder.setText(R.id.tv_plan_leader, getString(R.string.format_run_plan_leader, planRunItem.getUserName()));
        holder.setText(R.id.tv_plan_member_count, getString(R.string.format_run_plan_member_count,
                planRunItem.getUserCount()));
        holder.setText(R.id.tv_action_time, getString(R.string.format_run_plan_date, Utils.getResultDate(
                planRunItem.getAction_type(), planRunItem.getAction_starttime(), planRunItem.getAction_endtime()
        )));
        holder.setText(R.id.tv_intro, planRunItem.getAction_desc());
        // The first two elements of getHowLong are shown as a number and its unit; only status 1
        // makes that block visible here.
        String[] how_long = Utils.getHowLong(planRunItem.getAction_starttime());
        holder.setText(R.id.tv_time_number, how_long[0]);
        holder.setText(R.id.tv_time_filed, how_long[1]);
        TextView tvActionState = holder.getView(R.id.tv_action_state);
        TextView tv_state_show = holder.getView(R.id.tv_state_show);
        TextView tvPlanJoin = holder.getView(R.id.tv_plan_join);
        // The listener is set for every status, but this switch makes the button visible only for
        // statuses 1 and 2.
        holder.getView(R.id.tv_plan_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMembers();
            }
        });
        switch (planRunItem.getAction_status()) {
            case 1:
                tvActionState.setBackgroundResource(R.mipmap.run_state_joining);
                tvPlanJoin.setVisibility(View.VISIBLE);
                holder.getView(R.id.layout_how_long).setVisibility(View.VISIBLE);
                tv_state_show.setText(R.string.run_plan_detail_members);
                break;
            case 2:
                tvPlanJoin.setVisibility(View.VISIBLE);
                tvActionState.setBackgroundResource(R.mipmap.run_state_start);
                tv_state_show.setText(R.string.run_plan_detail_result);
                break;
            case 3:
                tvActionState.setBackgroundResource(R.mipmap.run_state_over);
                tv_state_show.setText(R.string.run_plan_detail_rank);
                break;
        }
        return head;
    }

    @Override
    protected Class<PlanRunMember> getParseClass() {
        return PlanRunMember.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The params argument is ignored; a fresh request is built from getUrl, so the endpoint
        // follows showStep.
        params = Utils.getParamsNoActionId(getUrl());
        params.addBodyParameter("actionId", planRunItem.getId() + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNum", pageNum + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + (showStep ? "/jkpaction/getUserJkpActionRankingList" : "/jkpaction/getUserJkpActionList");
    }

    private boolean isJoin = false;

    /**
     * 加入约跑活动
     */
    private void joinMembers() {
        // isJoin blocks repeat taps until onFinished clears it; on success the screen goes
        // straight to the my-join list and closes itself.
        if (!isJoin) {
            isJoin = true;
            RequestParams params = Utils.getParamsNoActionId(Http.HOST + "/jkpaction/addUserJkpAction");
            params.addBodyParameter("actionId", planRunItem.getId() + "");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String s) {
                    showToast("添加约跑成功");
                    startActivity(new Intent(ActivityRunDetail.this, ActivityMyRun.class));
                    finish();
                }

                @Override
                public void onFinished() {
                    isJoin = false;
                }
            });
        }
    }

    @Event({R.id.toolbar_right})
    private void detail_click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right:
                // Passes the plan id as "action" and the user's steps as "step"; ActivityRunLines
                // hands its extras bundle to the fragment.
                startActivity(new Intent(this, ActivityRunLines.class).putExtra("action", planRunItem.getId())
                        .putExtra("step", planRunItem.getUserSteps()));
                break;
        }
    }

    /**
     * 没有详情数据的情况，按 actionID 加载
     */
    private void getRunDetail(int actionID) {
        RequestParams params = Utils.getParamsNoActionId(Http.HOST + Http.getActionDetailByActionid);
        params.addBodyParameter("actionId", actionID + "");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String s) {
                PlanRunItem temp = null;
                try {
                    temp = new Gson().fromJson(s, PlanRunItem.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A body that fails to parse, or parses to null, leaves loading true and no
                // adapter attached.
                if (temp != null) {
                    planRunItem = temp;
                    initHeader();
                    // The steps run in order: header and adapter are built, then attached, then
                    // loading is released and postHttp is called, which needs planRunItem already
                    // set.
                    base_rv.setAdapter(adapter);
                    ActivityRunDetail.this.loading.set(false);
                    postHttp();
                }
            }
        });
    }
}
