/*
 * Shows one law entry. onCreate reads the lowId extra, builds a horizontal list of helpers, then
 * posts lowId to getLowDetail. The callback parses the JSON into LawListDetail and renders its
 * description and content as HTML in two WebViews. It also uses the entry's title as the toolbar
 * text and hands its helper list to the adapter. Tapping a helper opens ActivityLawyerIntro with
 * that LawyerEntity.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.LawListDetail;
import cn.ixrevel.guanaijiajia.bean.LawyerEntity;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_law_list_detail)
public class ActivityLawListDetail extends ActivityBase implements MySimpleRvAdapter.OnRvItemClickListener<LawyerEntity> {
    @ViewInject(R.id.web_lowDesc)
    private WebView web_lowDesc;
    @ViewInject(R.id.web_lowContent)
    private WebView web_lowContent;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private String lowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before postHttp, because the request reads lowId and its callback fills
        // the adapter that init creates.
        init();
        postHttp();
    }

    private void init() {
        // ActivityLawsList stores the id as a String; Bundle.getString returns null for a value
        // stored under another type.
        lowId = getIntent().getExtras().getString("lowId");
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter = new MySimpleRvAdapter<LawyerEntity>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_law_detail;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, LawyerEntity data) {
                holder.setImageUri(R.id.iv_lawyer_head, data.getLowHelperPhoto(), Utils.getHeaderOption());
                holder.setText(R.id.tv_lawyer_name, data.getLowHelpName());
            }
        });
        adapter.setmOnRvItemClickListener(this);
    }

    MySimpleRvAdapter<LawyerEntity> adapter;

    private void postHttp() {
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getLowDetail");
        params.addQueryStringParameter("lowId", lowId);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                // On malformed JSON the exception is only logged, so both WebViews and the helper
                // list stay empty and the toolbar title is left unchanged.
                try {
                    LawListDetail model = new Gson().fromJson(data, LawListDetail.class);
                    web_lowDesc.loadDataWithBaseURL(null, model.getLowDesc(), "text/html", "utf-8", null);
                    web_lowContent.loadDataWithBaseURL(null, model.getLowContent(), "text/html", "utf-8", null);
                    setToolbar_title(model.getLowTitle());
                    adapter.setLists(model.getLowHelperList());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, LawyerEntity data) {
        // The entity is passed whole as an extra; ActivityLawyerIntro reads it back with
        // getSerializableExtra and closes itself if it is missing.
        startActivity(new Intent(this, ActivityLawyerIntro.class)
                .putExtra("data", data));
    }
}
