/*
 * Lists the current user's activities from findMyDoingList, grouped by status, with a section
 * label on the first row of each group. listChange sorts the inherited lists by descending
 * doing_status and writes show_prompt onto the rows that lead a group. handleData shows that label
 * only where it is non-empty. Tapping a row opens DetailsActivity with that row's model and
 * position.
 */
package cn.ixrevel.guanaijiajia.ui.themeActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.Labormodel;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.Collections;
import java.util.Comparator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityEmployeActivityMy extends ActivityBaseRefresh<Labormodel> implements MySimpleRvAdapter.OnRvItemClickListener<Labormodel> {


    @Override
    public void changeSomething() {
        setToolbar_title("我的活动");
        adapter = new MySimpleRvAdapter<Labormodel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_my_activity;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, Labormodel data) {
                TextView tv_show = holder.getView(R.id.tv_show_prompt);
                // show_prompt is set only on rows chosen in listChange, so this TextView acts as a
                // group header and stays hidden on every other row.
                if (TextUtils.isEmpty(data.show_prompt)) {
                    tv_show.setVisibility(View.GONE);
                } else {
                    tv_show.setVisibility(View.VISIBLE);
                }
                tv_show.setText(data.show_prompt);
                holder.setImageUri(R.id.iv_cover, data.doing_bigimg, Utils.getHeaderOption());
                holder.setText(R.id.activity_title, data.doing_title);
                holder.setText(R.id.tv_signupCnt, "参与人数：" + data.signupCnt);
                String date = data.doing_startdate;
                try {
                    date = date.substring(0, "2015-02-01".length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setText(R.id.start_time, "活动日期:" + date);
            }

        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/doing/findMyDoingList";
    }

    @Override
    public Class<Labormodel> getParseClass() {
        return Labormodel.class;
    }

    @Override
    public void listChange() {
        String runningPrompt = "";
        String endedPrompt = "";
        //排序
        Collections.sort(lists, new StateComparator());
        // After sorting, the first row with status 1 or 2 gets the running label, and the first
        // row with status 3 gets the ended label. Each label is given only once, because its local
        // string is no longer empty after first use. Rows that already carry a prompt are skipped.
        // For statuses 3, 3, 2, 1, the first and third rows get labels.
        for (int i = 0; i < lists.size(); i++) {
            Labormodel temp = lists.get(i);
            if (TextUtils.isEmpty(temp.show_prompt)) {
                if (TextUtils.isEmpty(runningPrompt) && (temp.doing_status == 1 || temp.doing_status == 2)) {
                    runningPrompt = "进行中";
                    temp.show_prompt = runningPrompt;
                }
                if (TextUtils.isEmpty(endedPrompt) && temp.doing_status == 3) {
                    endedPrompt = "已结束";
                    temp.show_prompt = endedPrompt;
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, Labormodel data) {
        // Takes the model from lists at the clicked position instead of using the data argument.
        Intent intent = new Intent(this, DetailsActivity.class).putExtra("model", lists.get(position)).putExtra("position", position);
        startActivity(intent);
    }

    public class StateComparator implements Comparator<Labormodel> {
        @Override
        public int compare(Labormodel lhs, Labormodel rhs) {
            // Returns rhs minus lhs, so higher statuses sort first. For example, lhs 1 against rhs
            // 3 gives 2, which places the status 3 row ahead.
            return (-lhs.doing_status + rhs.doing_status);
        }
    }
}
