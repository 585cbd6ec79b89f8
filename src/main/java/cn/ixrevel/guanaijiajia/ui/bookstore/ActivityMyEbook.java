/*
 * Lists the user's own e-books in a three-column grid and lets a long press remove one. It calls
 * the shared list endpoint with favious=1, the only difference from ActivityMoreEbook's request.
 * Everything is fetched as one page of up to 2000, because pull-to-refresh is turned off and the
 * base page size is raised to match. A long press opens a one-item menu that calls deleteMybook,
 * which posts the book's id and, on a zero code, drops that row from lists and redraws the grid.
 * The isDelteMyBook flag lets only one delete request run at a time.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterEbookHot;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的电子书
 */
public class ActivityMyEbook extends SimpleRefreshGVActivity implements AdapterView.OnItemLongClickListener {

    private AdapterEbookHot adapter_ebook;
    private ArrayList<ESchoolBook> lists = new ArrayList<>();
    /**
     * Hides the base class field of the same name; handleData here reads this one, and
     * changeSomeThing copies it into the base field that initParams sends.
     */
    public int pageSize = 2000 ;
    /**
     * True while a delete request is in flight; set in deleteMybook and cleared in both onSuccess
     * and onError.
     */
    private boolean isDelteMyBook = false;

    @Override
    public void changeSomeThing() {
        setToolbar_title(getString(R.string.title_my_ebook));
        int padding = (int) getResources().getDimension(R.dimen.dip_10);
        gv.setPadding(padding, padding, padding, padding);
        gv.setNumColumns(3);
        adapter_ebook = new AdapterEbookHot();
        gv.setAdapter(adapter_ebook);
        // With the refresh gesture disabled, the list is filled only by the base class's first
        // request and by end-of-grid paging.
        mSwipeContainer.setEnabled(false);
        gv.setOnItemLongClickListener(this);
        // 请求参数使用父类的 pageSize，这里同步为本页的值以一次加载全部
        super.pageSize = pageSize;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

        ESchoolBook eSchoolBook = lists.get(position);
        startActivity(new Intent(this,ActivityEbookIntro.class).putExtra("eSchoolBook", eSchoolBook));
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The body parameter is added on top of the pageSize and pageNum query parameters the base
        // class already set.
        params.addBodyParameter("favious", "1");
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
            if (json.getInt("code") != 0) {
                Toast.makeText(this,json.getString("msg"),Toast.LENGTH_SHORT).show();
            }else {

                List<ESchoolBook> temp = GsonTools.fromJsonArray(json.getString("data"),ESchoolBook.class);
                // Unlike the more-books page, the list is cleared on page 1 before the result is
                // checked, so an empty first page also empties the grid.
                if (number == 1)
                    lists.clear();
                if (temp!= null && temp.size() >0){

                    lists.addAll(temp);
                    layout_empty.setVisibility(View.GONE);
                }else if (number == 1){
                    layout_empty.setVisibility(View.VISIBLE);
                }
                adapter_ebook.setLists(lists);

                // With pageSize 2000, canLoad becomes true only if the server returns 2000 or more
                // books, so a shorter list is complete after the one request.
                if (temp!= null && temp.size() >= pageSize)
                    canLoad = true;
                else
                    canLoad = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // The menu holds a single entry, so which is always 0 and is only logged.
        new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtil.i("which="+ which);
                deleteMybook(position);
            }
        }).show();

        // Returning true consumes the long press so the ordinary item click does not also fire.
        return true;
    }

    private void deleteMybook(final int position) {

        // A delete chosen while another is still pending is dropped, not queued.
        if (isDelteMyBook == false){
            isDelteMyBook = true;
            String url = Http.HOST +"/ebook/deleteFavious";
            RequestParams params = Utils.getParams(url);
            // Uses the position captured when the menu opened to pick the book id sent to the
            // server.
            params.addBodyParameter("ebookId",lists.get(position).id);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess===="+result);
                    isDelteMyBook = false;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code") != 0) {
                            showToast(json.getString("msg"));
                        } else {
                            showToast("删除成功");
                            // Removes the row at that same captured position, then
                            // notifyDataSetChanged asks the grid to redraw from the adapter.
                            lists.remove(position);
                            adapter_ebook.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError===="+ex.toString());
                    // Clearing the flag on failure lets the user try the delete again.
                    isDelteMyBook = false;
                    showToast("删除失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }
}
