/*
 * Lists the user's past evaluation records by reusing the paging list of ActivityRefreshLv. The
 * list URL comes from the stored user info, and each row shows the record's image, name and submit
 * time. Tapping a row opens ActivityProfessionalHistoryDetail with that record as the "data"
 * extra.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.ScaleHistoryModel;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;

public class ActivityProfessionalHistory extends ActivityRefreshLv<ScaleHistoryModel> {


    @Override
    public void changeSomething() {
        // With a page size this large the whole history normally arrives in one request; a further
        // page is requested only if the server returns at least 20000 rows.
        pageSize = 20000;
        setToolbar_title(R.string.title_professional_history);
        adapter = new MySimpleAdapter<ScaleHistoryModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_professional;
            }

            @Override
            public void handleData(MyViewHolder holder, ScaleHistoryModel model, final int position) {
                String pic = model.getEvaluationImg();
                // Image paths not starting with "http:" are treated as relative and get the fixed
                // host prefix, while an empty path is passed on unchanged.
                if (!TextUtils.isEmpty(pic) && !pic.startsWith("http:")) {
                    pic = "http://client.vendor.example/" + pic;
                }
                ImageLoader.getInstance().displayImage(pic, ((ImageView) holder.getView(R.id.it_icon)), LibUtils.getHeaderOption());
                holder.setText(R.id.it_title, model.getEvaluationName());
                holder.setText(R.id.it_content, "测评日期：" + model.getTestSubmitTime());
            }
        };
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No extra parameters are added, so the request carries only what initParams set up,
        // including pageSize and pageNum.
        return params;
    }

    @Override
    public String getUrl() {
        return LibSpUtils.getUserInfo().historyEvaListUrl;
    }

    @Override
    public Class<ScaleHistoryModel> getParseClass() {
        return ScaleHistoryModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityProfessionalHistoryDetail.class);
        // position indexes lists directly, which matches the rows because the base class hands
        // this same list to adapter.setLists.
        intent.putExtra("data", lists.get(position));
        startActivity(intent);
    }
}
