/*
 * Lists notices of one exerciseType for the current user and opens each one in ActivityWebComment.
 * Callers attach the type through createBy, and changeSomething reads it back together with the
 * stored user id. getParams then sends both as query parameters to getNoticeList.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.content.Context;
import android.content.Intent;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.SimpleNoticeModel;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityNoticeList extends ActivityBaseRefresh<SimpleNoticeModel> implements MySimpleRvAdapter.OnRvItemClickListener<SimpleNoticeModel> {
    String userID;
    private int exerciseType;

    /**
     * Builds the launch intent; the type is stored as an int extra, matching the getIntExtra call
     * in changeSomething.
     */
    public static Intent createBy(Context context, int exerciseType) {
        Intent intent = new Intent(context, ActivityNoticeList.class);
        intent.putExtra("exerciseType", exerciseType);
        return intent;
    }

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_news);
        userID = SpUtils.getUserInfo().getUserId() + "";
        // Falls back to 0 when the activity is started without the extra that createBy adds.
        exerciseType = getIntent().getIntExtra("exerciseType", 0);
        adapter = new MySimpleRvAdapter<SimpleNoticeModel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_notice_list;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, SimpleNoticeModel data) {
                holder.setText(R.id.tv_title, data.getExerciseTitle());
                holder.setText(R.id.tv_date, data.getCreateDate());
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<SimpleNoticeModel> getParseClass() {
        return SimpleNoticeModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addQueryStringParameter("id", userID);
        // Both values go in the query string, unlike the body parameters used by the other law
        // lists.
        params.addQueryStringParameter("exerciseType", exerciseType + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/exercise/getNoticeList";
    }

    @Override
    public void onItemClick(int position, SimpleNoticeModel data) {
        // The notice's title and id are passed on together with the same exerciseType; the last
        // argument is always "0" from this screen.
        startActivity(ActivityWebComment.create(this, data.getExerciseTitle(), data.getId(), exerciseType, "0"));
    }
}
