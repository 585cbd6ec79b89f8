/*
 * Lists the catalog entries returned by the getMusicListByType endpoint and opens MusicActivity
 * for the entry that is tapped. ActivityBaseRefresh does the loading. This class supplies the URL,
 * the parse class and the request parameters, and in changeSomething it sets the page size, the
 * title and the adapter.
 */
package cn.ixrevel.guanaijiajia.ui.music;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MusicFeelingCatalog;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class EmotionRegulationActivity extends ActivityBaseRefresh<MusicFeelingCatalog>
        implements MySimpleRvAdapter.OnRvItemClickListener<MusicFeelingCatalog> {
    @Override
    protected void changeSomething() {
        pageSize = 2000;
        setToolbar_title(R.string.emotion_regulation);
        adapter = new MySimpleRvAdapter<MusicFeelingCatalog>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_emotion_regulation;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, MusicFeelingCatalog data) {
                holder.setText(R.id.tv_TypeName, data.getTypeName());
            }
        };
        // The activity itself is the click listener, so each tap reaches onItemClick with the
        // bound MusicFeelingCatalog.
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MusicFeelingCatalog> getParseClass() {
        return MusicFeelingCatalog.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No parameters are added; the params given by the base class are sent as they are.
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/TblMusic/getMusicListByType";
    }

    @Override
    public void onItemClick(int position, MusicFeelingCatalog data) {
        // The tapped entry's id and typeName are passed to MusicActivity.create together with this
        // context.
        startActivity(MusicActivity.create(this, data.id, data.typeName));
    }
}
