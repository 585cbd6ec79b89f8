/*
 * A paged list shows a club's notices and opens a web detail screen when one is tapped.
 * changeSomething reads the club id from the host activity's intent and sets the adapter.
 * getParams sends that id as the filter, and rows are parsed as StarNotice.
 */
package cn.ixrevel.guanaijiajia.fragment.club;

import cn.ixrevel.guanaijiajia.adapter.AdapterStarNotice;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.StarNotice;
import cn.ixrevel.guanaijiajia.fragment.FragmentBaseRefresh;
import cn.ixrevel.guanaijiajia.ui.ActivityWebComment;

import org.xutils.http.RequestParams;

//俱乐部公告
public class FragmentStarClubNotice extends FragmentBaseRefresh<StarNotice> {
    private String unionId;

    @Override
    public void changeSomething() {
        unionId = getActivity().getIntent().getStringExtra("unionId");
        adapter=new AdapterStarNotice();
        adapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarNotice>() {
            @Override
            public void onItemClick(int position, StarNotice data) {
                // The tapped notice's title, id and type are passed along with a fixed "0".
                startActivity(ActivityWebComment.create(getActivity(),data.exerciseTitle,data.id,data.exerciseType,"0"));
            }
        });
    }

    @Override
    public Class<StarNotice> getParseClass() {
        return StarNotice.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("unionId",unionId);
        return params;
    }

    @Override
    public String getUrl() {
        String url=Http.HOST+"/exercise/getUnionNoticeList";
        // Page, page size and club id all go into the cache key, so different clubs and pages
        // never share a cached response.
        baseRefreshCallback.cacheKey=url+"_"+pageNum+"_"+pageSize+"_"+unionId;
        return url;
    }

}
