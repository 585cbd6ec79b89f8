/*
 * Lists the signed-in user's welfare exchange records, one row each showing the item name with its
 * quantity, the score spent and the date. The inherited refresh flow requests getUrl with
 * getParams and parses each record as MemberExchangeHistory.
 */
package cn.ixrevel.guanaijiajia.ui.member;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MemberExchangeHistory;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityScoreHistory extends ActivityBaseRefresh<MemberExchangeHistory> {
    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_score_history);
        adapter = new MySimpleRvAdapter<MemberExchangeHistory>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_score_history;
            }

            @Override
            public void handleData(MyRvViewHolder h, int position, MemberExchangeHistory data) {
                // For example, a record with name "Cup" and count 2 shows as "Cup X 2".
                h.setText(R.id.tv_name, data.welfare_name + " X " + data.welfare_count);
                h.setText(R.id.tv_score, data.welfare_score + "");
                h.setText(R.id.tv_date, data.create_date);
            }
        };
    }

    @Override
    protected Class<MemberExchangeHistory> getParseClass() {
        return MemberExchangeHistory.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The user id comes from stored user info and is sent as a query parameter, not in the
        // body.
        params.addQueryStringParameter("id", SpUtils.getUserInfo().getUserId() + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/empwelfare/useEmpwelfare";
    }
}
