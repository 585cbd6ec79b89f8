/*
 * Shows one e-book's chapter list in a grid built on SimpleRefreshGVActivity, with pull-to-refresh
 * turned off. getParams reads ebookId from the intent and adds it to the request. handleData
 * decodes the UTF-8 response and, when code is 0 and the data array is non-empty, replaces lists
 * and the adapter's contents. Tapping a chapter opens ActivityEbookRead with the book id and that
 * chapter's ebook_list_id.
 */
package cn.ixrevel.guanaijiajia.ui.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.adapter.AdapterEbookCatalog;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EbookChapterTitle;
import cn.ixrevel.guanaijiajia.utils.GsonTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

//电子书章节目录
public class ActivityEbookCatalog extends SimpleRefreshGVActivity {
    private String ebookId;
    ArrayList<EbookChapterTitle> lists = new ArrayList<>();
    private AdapterEbookCatalog adapter;
    /**
     * This field hides the base class's pageSize of the same name, so changeSomeThing copies it
     * across with an explicit super.
     */
    public int pageSize = 20000;

    @Override
    public void changeSomeThing() {
        super.pageSize = pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("目录");
        gv.setVerticalSpacing(2);
        gv.setPadding(0,20,0,20);
        gv.setAdapter(adapter = new AdapterEbookCatalog());
        // The swipe gesture is disabled, so the catalogue cannot be reloaded by pulling.
        mSwipeContainer.setEnabled(false);
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // lists and the adapter are replaced together in handleData, so the tapped position
        // matches the same chapter in lists.
        EbookChapterTitle ebookChapterTitle = lists.get(position);
        startActivity(new Intent(this, ActivityEbookRead.class)
                .putExtra("ebookId", ebookId).putExtra("ebookListId",
                        ebookChapterTitle.ebook_list_id));
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/ebooklist/getEbookList";
    }

    @Override
    public void handleData(byte[] bytes) {
        try {
            // The response comes as raw bytes and is decoded as UTF-8 before JSON parsing.
            String res = new String(bytes, "UTF-8");
            JSONObject object = new JSONObject(res);
            if (object.getInt("code") != 0) {
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                List<EbookChapterTitle> temp = GsonTools.fromJsonArray(object.getString("data"), EbookChapterTitle.class);
                // A null or empty chapter list leaves any chapters already shown in place.
                if (temp != null && temp.size() > 0) {
                    lists.clear();
                    lists.addAll(temp);
                    adapter.setLists(lists);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // ebookId is stored as well as sent, because itemClick passes it on to the reader. It
        // stays null until the base class has called this method.
        ebookId = getIntent().getStringExtra("ebookId");
        params.addBodyParameter("ebookId", ebookId);
        return params;
    }

}
