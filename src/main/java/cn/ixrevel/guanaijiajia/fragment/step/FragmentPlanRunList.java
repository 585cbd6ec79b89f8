/*
 * Run-plan list page built on the shared refresh base: create stores a tab index, changeSomething
 * reads it and builds the row adapter, and getUrl picks the public or joined-plans endpoint. After
 * each load, listChange reorders the list and writes the month headers that the adapter then
 * draws; on tab 1 it also hands the list to UtilUpdateMyRun.
 */
package cn.ixrevel.guanaijiajia.fragment.step;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.fragment.FragmentBaseRefresh;
import cn.ixrevel.guanaijiajia.step.UtilUpdateMyRun;
import cn.ixrevel.guanaijiajia.step.run.PlanRunItem;
import cn.ixrevel.guanaijiajia.ui.step.ActivityRunDetail;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 主要功能：  计划跑列表
 */
public class FragmentPlanRunList extends FragmentBaseRefresh<PlanRunItem> {

    /**
     * Stays 0 when no arguments are set, so such a fragment loads the public list.
     */
    private int tag;//0，公开赛，1，已报名


    public static FragmentPlanRunList create(int position) {
        FragmentPlanRunList fr = new FragmentPlanRunList();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", position);
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public void changeSomething() {
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }

        // Rows are recycled, so handleData must reset every view it changes on each bind.
        adapter = new MySimpleRvAdapter<PlanRunItem>() {

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_plan_run_list;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position,
                                   final PlanRunItem data) {
                holder.setImageUri(R.id.iv_cover, data.getAction_url(),
                        Utils.getPicOption());
                holder.setText(R.id.tv_plan_name, data.getAction_name());
                holder.setText(R.id.tv_plan_leader , holder.parent.getResources().getString(R.string.format_run_plan_leader ,
                        data.getUserName()));
                holder.setText(R.id.tv_member_count, holder.parent.getResources().getString(R.string.format_run_plan_member_count,
                        data.getUserCount()));
                TextView tv_activity_state = holder.getView(R.id.tv_activity_state);
                TextView tvHowLong = holder.getView(R.id.tv_how_long);
                // Hidden first so that only status 1 rows, still open for sign-up, show the
                // countdown; a recycled row would otherwise keep an old one.
                tvHowLong.setVisibility(View.INVISIBLE);


                switch (getItem(position).getAction_status()) {
                    case 1://报名中；
                        tvHowLong.setVisibility(View.VISIBLE);
                        // getHowLong must return at least two strings; they are joined without a
                        // separator inside the brackets before 后开始.
                        String[] time = Utils.getHowLong(getItem(position).getAction_starttime());
                        tvHowLong.setText("(" + time[0] + time[1] + "后开始)");
                        tv_activity_state.setText("● 正在报名");
                        tv_activity_state.setTextColor(Color.parseColor("#FFAE01"));
                        break;
                    case 2://已开始；
                        tv_activity_state.setText("● 已开始");
                        tv_activity_state.setTextColor(Color.parseColor("#15B300"));
                        break;
                    case 3://已结束；
                        tv_activity_state.setText("● 已结束");
                        tv_activity_state.setTextColor(Color.parseColor("#AC0000"));
                        break;
                    default:
                        break;
                }

                String month = getItem(position).getMonth();
                // The header appears only on rows that listChange gave a non-empty label, so the
                // first pinned row and the first row of each month open a visible group.
                if (TextUtils.isEmpty(month)) {
                    holder.getView(R.id.layout_month).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.layout_month).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_month, month);
                }

                holder.getView(R.id.place_view).setVisibility(
                        position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), ActivityRunDetail.class).putExtra("data", data));
                    }
                });
            }
        };
    }

    @Override
    public Class<PlanRunItem> getParseClass() {
        return PlanRunItem.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }


    @Override
    public String getUrl() {
        // tag 0 loads the public list; any other value loads the per-user endpoint.
        return Http.HOST + (tag == 0 ? "/jkpaction/getJkpActionList" : "/jkpaction/getJkpActionListByUserId");
    }

    @Override
    public void listChange() {
        if (tag == 1) {
            UtilUpdateMyRun.addRunItem(getActivity()  , lists);
        }

        //先判断类型，再判断日期
        Collections.sort(lists, new DateComparator());
        // Collections.sort is stable, so sorting by date and then by type groups rows by type,
        // higher first, with the latest start first in each group: types 0,1,0 with starts 5,9,7
        // become 1(9), 0(7), 0(5).
        Collections.sort(lists, new TypeComparator());
        // temp holds the last month label written and tempType marks whether the pinned header has
        // been placed; both start empty.
        String temp = "";
        String tempType = "";
        for (int i = 0; i < lists.size(); i++) {
            PlanRunItem planRunItem = lists.get(i);
            // Type 1 rows are the pinned ones; only the first receives 置顶, and later ones keep
            // whatever month value they already carried.
            if (planRunItem.getAction_type() == 1) {
                if (TextUtils.isEmpty(tempType)) {
                    planRunItem.setMonth("置顶");
                    tempType = "置顶";
                }
            } else {
                // The start time is read as epoch milliseconds and formatted in the default time
                // zone; rows sharing a month with the row before get an empty label, so three rows
                // spanning two months read label, empty, label.
                String month = new SimpleDateFormat("yy年MM月").format(new Date(planRunItem.getAction_starttime()));
                if (!temp.equals(month)) {
                    planRunItem.setMonth(month);
                    temp = month;
                } else {
                    planRunItem.setMonth("");
                }
            }
        }
    }

    //先比较类型，以决定是否要置顶
    public class TypeComparator implements Comparator<PlanRunItem> {

        @Override
        public int compare(PlanRunItem lhs, PlanRunItem rhs) {
            // Returns 1 when rhs has the larger type, which places larger types earlier: a
            // descending order.
            return rhs.getAction_type() > lhs.getAction_type() ? 1 : rhs.getAction_type() < lhs.getAction_type() ? -1 : 0;
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }
    }


    //再比较日期
    public class DateComparator implements Comparator<PlanRunItem> {

        @Override
        public int compare(PlanRunItem lhs, PlanRunItem rhs) {
            // Same descending pattern on start time, so later runs come first.
            return rhs.getAction_starttime() > lhs.getAction_starttime() ? 1
                    : rhs.getAction_starttime() < lhs.getAction_starttime() ? -1 : 0;
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }
    }
}
