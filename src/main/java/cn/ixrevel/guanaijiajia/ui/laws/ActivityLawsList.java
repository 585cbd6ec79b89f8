/*
 * Lists law entries for the signed-in user, each row showing the title, the type name and an HTML
 * summary rendered as styled text. Tapping a row opens ActivityLawListDetail for that entry's id.
 * The user id is read once in changeSomething and sent by getParams as the "id" body parameter.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.content.Intent;
import android.text.Html;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.LawsListModel;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawsList extends ActivityBaseRefresh<LawsListModel> implements MySimpleRvAdapter.OnRvItemClickListener<LawsListModel> {
    String userID;

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_list);
        // Appending "" turns the user id into the String form that addBodyParameter takes.
        userID = SpUtils.getUserInfo().getUserId() + "";
        adapter = new MySimpleRvAdapter<LawsListModel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_laws_list;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, LawsListModel data) {
                holder.setText(R.id.tv_law_title, data.getLowTitle());
                holder.setText(R.id.tv_law_type, data.getLowTypeName());
                // Html.fromHtml turns the markup into a Spanned, so tags in the summary show as
                // formatting rather than as literal text.
                holder.setText(R.id.tv_law_description, Html.fromHtml(data.getLowSummary()));
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<LawsListModel> getParseClass() {
        return LawsListModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("id", userID);
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/tblAdvisory/getLowList";
    }

    @Override
    public void onItemClick(int position, LawsListModel data) {
        // The id is sent as a String because ActivityLawListDetail reads it with getString, which
        // would yield null for an int extra.
        startActivity(new Intent(this, ActivityLawListDetail.class)
        .putExtra("lowId", data.getId() + ""));
    }
}
