/*
 * Route-milestone page for one run action: create passes a Bundle whose "action" and "step" ints
 * changeSomething reads, getParams sends the action id, and getUrl also sets the cache key. After
 * each load, listChange finds the row where finished styling begins, and handleData draws each row
 * as a timeline node with alternating footprints and a tappable one-line description.
 */
package cn.ixrevel.guanaijiajia.fragment.step;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.BaseRunLines;
import cn.ixrevel.guanaijiajia.fragment.FragmentBaseRefresh;

import java.util.List;

import org.xutils.http.RequestParams;

public class FragmentRunLines extends FragmentBaseRefresh<BaseRunLines> {
    /**
     * action holds the action id as text for the request body and cache key; step is compared
     * against each route's step; which is the first finished-style row.
     */
    public String action = "";
    public int step, which;

    /**
     * The Bundle should carry the ints "action" and "step"; a missing key reads as 0 through
     * getInt.
     */
    public static FragmentRunLines create(Bundle bundle) {
        FragmentRunLines frag = new FragmentRunLines();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void changeSomething() {
        // Asks for up to 20000 routes in one page, so the timeline is not split across pages.
        pageSize = 20000;
        if (getArguments() != null) {
            action = "" + getArguments().getInt("action");
            step = getArguments().getInt("step");
        }
        adapter = new MySimpleRvAdapter<BaseRunLines>() {

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_plan_run_line;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, BaseRunLines data) {
                holder.setText(R.id.line_label_1, data.action_route_year + "年");
                TextView line_label_1 = holder.getView(R.id.line_label_1);
                View line_blank_2 = holder.getView(R.id.line_blank_2);
                LinearLayout ll_down = holder.getView(R.id.ll_down);
                LinearLayout ll_marquee = holder.getView(R.id.ll_marquee);
                View line_view_up_1 = holder.getView(R.id.line_view_up_1);
                View line_view_down_1 = holder.getView(R.id.line_view_down_1);
                ImageView line_circle_1 = holder.getView(R.id.line_circle_1);
                ImageView foot_left = holder.getView(R.id.foot_left);
                ImageView foot_right = holder.getView(R.id.foot_right);

                // Rows from which onward use the finished look, and the row at which gets a white
                // upper connector so the blue line starts at its node; rows before which use the
                // grey look with every connector white.
                if (position >= which) {
                    //蓝色
                    if (position == which) {//白色
                        line_blank_2.setBackgroundResource(R.color.white);
                        line_view_up_1.setBackgroundResource(R.color.white);
                    } else {//蓝颜色
                        line_blank_2.setBackgroundResource(R.color.sport_achievement_line_color);

                        line_view_up_1.setBackgroundResource(R.color.sport_achievement_line_color);
                    }
                    line_view_down_1.setBackgroundResource(R.color.sport_achievement_line_color);
                    line_label_1.setTextColor(getResources().getColor(R.color.white));
                    line_label_1.setBackgroundResource(R.mipmap.left_blue);
                    line_circle_1.setImageDrawable(getResources().getDrawable(R.mipmap.circle_blue));
                    foot_left.setImageDrawable(getResources().getDrawable(R.mipmap.period_leftfeet_finished_img));
                    foot_right.setImageDrawable(getResources().getDrawable(R.mipmap.period_rightfeet_finished_img));
                } else {
                    //灰色
                    line_blank_2.setBackgroundResource(R.color.white);
                    line_view_up_1.setBackgroundResource(R.color.white);
                    line_view_down_1.setBackgroundResource(R.color.white);
                    line_label_1.setTextColor(getResources().
                            getColor(R.color.sport_lightBlack));
                    line_label_1.setBackgroundResource(R.mipmap.left_grey);
                    line_circle_1.setImageDrawable(getResources().getDrawable(R.mipmap.circle_grey));
                    foot_left.setImageDrawable(getResources().getDrawable(R.mipmap.period_leftfeet_unfinished_img));
                    foot_right.setImageDrawable(getResources().getDrawable(R.mipmap.period_rightfeet_unfinished_img));
                }

                // Even positions show the left footprint and odd ones the right, so the steps
                // alternate down the list.
                if (position % 2 == 0) {
                    foot_left.setVisibility(View.VISIBLE);
                    foot_right.setVisibility(View.INVISIBLE);
                } else {
                    foot_left.setVisibility(View.INVISIBLE);
                    foot_right.setVisibility(View.VISIBLE);
                }


                try {
                    // Emptied first because rows are recycled; otherwise each rebinding would
                    // stack another line of text.
                    ll_marquee.removeAllViews();
                    TextView marquee = new TextView(getActivity());
                    marquee.setTextColor(Color.parseColor("#808080"));
                    marquee.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    marquee.setSingleLine(true);
                    // The row shows only the description on a single line, while the dialog opened
                    // by a tap prepends the year so the full text can be read.
                    final String textTemp = data.action_route_year + "年" + data.action_route_desc;
                    marquee.setText(data.action_route_desc + "");
                    marquee.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showTextDialog(getActivity(), textTemp);
                        }

                    });
                    ll_marquee.addView(marquee);

                } catch (Exception e) {
                    // A failure while building the text line is only logged, leaving the rest of
                    // the row as already drawn.
                    e.printStackTrace();
                }
            }


        };

    }


    /**
     * Shows a message dialog titled 提示 whose one button has an empty listener, since AlertDialog
     * buttons dismiss the dialog by themselves.
     */
    private void showTextDialog(Context context, String message) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle("提示");
        mDialog.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        mDialog.setMessage(message);
        mDialog.show();
    }

    @Override
    public Class<BaseRunLines> getParseClass() {
        return BaseRunLines.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("jkpactionId", action);
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/jkpaction/getJkpActionRouteByActionId";
        // Setting the key here gives each page, page size and action id its own cache entry;
        // baseRefreshCallback must already exist when getUrl runs.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + action;
        return url;
    }

    @Override
    public void listChange() {
        which = getWhich(lists);
    }


    // first route whose step the user has already reached, else the last one
    private int getWhich(List<BaseRunLines> routes) {
        // Example: with step 5000 and route steps 10000, 3000, 1000, row 1 is the first match, so
        // which is 1; with step 500 nothing matches and which is 2. An empty list yields -1.
        for (int i = 0; i < routes.size(); i++) {
            if (step >= routes.get(i).action_route_step) {
                return i;
            }
        }

        return routes.size() - 1;
    }
}
