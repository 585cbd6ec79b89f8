/*
 * Shows up to six hot e-books in a grid, with links to the user's own e-books and to the full
 * list. getHotEbook posts hot=1, pageSize=6 and pageNum=1 to the e-book list endpoint. On code 0,
 * the parsed ESchoolBook list replaces ebookLists and is handed to the adapter. A grid tap reads
 * ebookLists at the same position to open the intro screen. isLoadingEbook keeps a refresh tap
 * from starting a second request while one is pending.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterEbookHot;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_e_school)
public class ActivityESchool extends ActivityBase {

    @ViewInject(R.id.sgv_ebook)
    GridView sgv_ebook;
    private int click_position;
    /**
     * Kept in the same order as the adapter's data, so a grid position indexes straight into it.
     */
    private ArrayList<ESchoolBook> ebookLists = new ArrayList<ESchoolBook>();
    private AdapterEbookHot adapter_ebook;
    /**
     * Set when a request starts; onSuccess and onError set it back to false.
     */
    private boolean isLoadingEbook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // false means the first load shows no refresh-success toast; only the refresh button
        // passes true.
        getHotEbook(false);
    }

    private void init() {
        setToolbar_title(getString(R.string.eschool));
        adapter_ebook = new AdapterEbookHot();
        sgv_ebook.setAdapter(adapter_ebook);
        sgv_ebook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ebookLists and the adapter are filled together in onSuccess, so position 3 in
                // the grid is ebookLists.get(3).
                ESchoolBook eSchoolBook = ebookLists.get(position);
                startActivity(new Intent(ActivityESchool.this, ActivityEbookIntro.class).putExtra("eSchoolBook", eSchoolBook));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(" requestcode=" + requestCode + " resultcode=" + resultCode);
        // No request code is handled, so a result is only logged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Event(value = {R.id.tv_my_ebook, R.id.tv_ebook_more, R.id.iv_ebook_refresh})
    private void click_e_book(View view) {
        switch (view.getId()) {
            case R.id.tv_my_ebook:
                startActivity(new Intent(this, ActivityMyEbook.class));
                break;
            case R.id.tv_ebook_more:
                startActivity(new Intent(this, ActivityMoreEbook.class));
                break;
            case R.id.iv_ebook_refresh:
                getHotEbook(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取热门电子书
     */
    public void getHotEbook(final boolean isRefresh) {
        if (!isLoadingEbook) {
            isLoadingEbook = true;
            String url = Http.HOST + "/ebook/getEbookList";
            RequestParams params = Utils.getParams(url);
            // Page 1 with six items per page, so at most six hot books appear in the grid.
            params.addBodyParameter("hot", "1");
            params.addBodyParameter("pageSize", "6");
            params.addBodyParameter("pageNum", "1");
            x.http().post(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("onSuccess====" + result);
                    isLoadingEbook = false;
                    // The refresh toast is shown as soon as any response arrives, before the code
                    // field is checked.
                    if (isRefresh)
                        showToast("刷新成功");
                    try {
                        JSONObject object = new JSONObject(result);
                        // For a non-zero code the server's msg is shown and the current grid is
                        // left unchanged.
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            List<ESchoolBook> temp = GsonTools.fromJsonArray(object.getString("data"), ESchoolBook.class);
                            // A null or empty list keeps the books already shown instead of
                            // blanking the grid.
                            if (temp != null && temp.size() > 0) {
                                ebookLists.clear();
                                ebookLists.addAll(temp);
                                adapter_ebook.setLists(ebookLists);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("onError====" + ex.toString());
                    // Cleared here as well, so the refresh button can retry after a network
                    // failure.
                    isLoadingEbook = false;
                    showToast("获取数据失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

}
