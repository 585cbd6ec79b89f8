/*
 * Lists evaluations from the server, each row showing an image, a name and an end time. A tap
 * opens the intro screen and passes the tapped model as the "data" extra. Fetching, paging and
 * refresh come from FragmentRefreshLvBase; this class supplies the endpoint, the parse type and
 * the binding.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.EvaluationModel;
import cn.ixrevel.libmentality.ui.ActivityProfessionalIntro;
import cn.ixrevel.libmentality.util.LibUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;

public class FragmentProfessional extends FragmentRefreshLvBase<EvaluationModel> {
    @Override
    public void changeSomething() {
        // A page size of 2000 usually fits the whole list into the first request, so scrolling
        // rarely asks for page 2.
        pageSize = 2000;
        adapter = new MySimpleAdapter<EvaluationModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_professional;
            }

            @Override
            public void handleData(MyViewHolder holder, EvaluationModel data,
                    int position) {
                // Before loading, one host name in the image address is swapped for another;
                // addresses without that host pass through unchanged.
                String url = data.getEvaluationImg().replace("media.host-one.example",
                        "client.host-two.example");
                ImageLoader
                        .getInstance()
                        .displayImage(url,
                                (ImageView) holder.getView(R.id.it_icon),
                                LibUtils.getHeaderOption());
                holder.setText(R.id.it_title, data.getEvaluationName());
                holder.setText(R.id.it_content, "截止日期：" + data.getEndTime());
            }
        };
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.host-one.example/app/evaluation/list";
    }

    @Override
    public Class<EvaluationModel> getParseClass() {
        return EvaluationModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(),
                ActivityProfessionalIntro.class);
        // The model is looked up by the clicked position in lists, which mirrors the adapter's
        // data.
        intent.putExtra("data", lists.get(position));
        startActivity(intent);
    }
}
