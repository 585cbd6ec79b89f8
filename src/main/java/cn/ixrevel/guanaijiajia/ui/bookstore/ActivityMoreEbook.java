/*
 * Shows every e-book from the shared list endpoint in a three-column grid, paging through results
 * with the base class's pull-to-refresh and scroll-to-end loading. The base class calls
 * changeSomeThing once to install the adapter, then builds each request from getUrl and the
 * unchanged params. It hands the response body to handleData, which merges pages into lists and
 * sets canLoad. Tapping a cell opens the intro screen for the book at that position.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterEbookHot;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.utils.GsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 更多电子书
 */
public class ActivityMoreEbook extends SimpleRefreshGVActivity{

    private AdapterEbookHot adapter_ebook;
    /**
     * Books gathered across all loaded pages; a grid position indexes straight into this list.
     */
    private ArrayList<ESchoolBook> lists = new ArrayList<>();

    @Override
    public void changeSomeThing() {
        setToolbar_title(getString(R.string.title_more_ebook));
        int padding = (int) getResources().getDimension(R.dimen.dip_10);
        gv.setPadding(padding, padding, padding, padding);
        gv.setNumColumns(3);
        adapter_ebook = new AdapterEbookHot();
        gv.setAdapter(adapter_ebook);
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        ESchoolBook eSchoolBook = lists.get(position);
        startActivity(new Intent(this,ActivityEbookIntro.class).putExtra("eSchoolBook", eSchoolBook));
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST +"/ebook/getEbookList";
    }

    @Override
    public void handleData(byte[] result) {
        try {
            String res = new String(result, "UTF-8");
            JSONObject json = new JSONObject(res);
            // A non-zero code shows the server's message and leaves lists and canLoad as they
            // were.
            if (json.getInt("code") != 0) {
                Toast.makeText(this,json.getString("msg"),Toast.LENGTH_SHORT).show();
            }else {

                List<ESchoolBook> temp = GsonTools.fromJsonArray(json.getString("data"),ESchoolBook.class);

                // A non-empty page replaces the list when it is page 1 and is appended otherwise;
                // an empty first page only shows the empty view.
                if (temp!= null && temp.size() >0){
                    if (number == 1)
                        lists.clear();
                    lists.addAll(temp);
                    layout_empty.setVisibility(View.GONE);
                }else if (number == 1){
                    layout_empty.setVisibility(View.VISIBLE);
                }
                adapter_ebook.setLists(lists);

                // A full page means more may follow: with pageSize 20, a 20-item page sets canLoad
                // so reaching the grid's end asks for the next page, while a 7-item page stops
                // further loading.
                if (temp!= null && temp.size() >= pageSize)
                    canLoad = true;
                else
                    canLoad = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
