/*
 * Shows the items in one welfare group as a two-column grid, loading them with the group id sent
 * as typeId. The id and title come from the intent built by createByType, and tapping an item
 * opens ActivityWelfareDetail for it with type 0.
 */
package cn.ixrevel.guanaijiajia.ui.member;

import android.content.Context;
import android.content.Intent;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterMemberWelfareList;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareDetail;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityWelfareList extends ActivityBaseRefresh<MemberWelfareDetail> implements MySimpleRvAdapter.OnRvItemClickListener<MemberWelfareDetail> {
    /**
     * The group id from the intent, 0 if absent, sent as typeId on every list request.
     */
    private int id;

    public static Intent createByType(Context context, int id, String name) {
        Intent intent = new Intent(context, ActivityWelfareList.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void changeSomething() {
        setToolbar_title(getIntent().getStringExtra("name"));
        id = getIntent().getIntExtra("id", 0);

        // Removes the inherited spacing decoration and stores the grid manager in the inherited
        // layoutManager field.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.setLayoutManager(layoutManager = getGridLayoutManager(2));
        adapter = new AdapterMemberWelfareList();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MemberWelfareDetail> getParseClass() {
        return MemberWelfareDetail.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Sent in the request body, unlike the query parameter used by the score history.
        params.addBodyParameter("typeId", id + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/empwelfare/getWelfareByType";
    }

    @Override
    public void onItemClick(int position, MemberWelfareDetail data) {
        // Uses type 0, so the detail screen shows the exchange label and success message.
        startActivity(ActivityWelfareDetail.createByType(this, 0, data.id, data.welfare_name));
    }
}
