/*
 * Shows the team of law helpers as a refreshable list with each helper's name, specialty text and
 * header photo. The ActivityBaseRefresh overrides supply the endpoint, the LawyerEntity type and
 * the adapter. Tapping a row opens ActivityLawyerIntro with the tapped entity.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.content.Intent;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.LawyerEntity;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawTeam extends ActivityBaseRefresh<LawyerEntity> implements MySimpleRvAdapter.OnRvItemClickListener<LawyerEntity> {
    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_team);
        adapter = new MySimpleRvAdapter<LawyerEntity>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_law_team;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, LawyerEntity data) {
                holder.setText(R.id.tv_name, data.getLowHelpName());
                holder.setText(R.id.tv_type, data.getLowHelpGoodatDesc());
                holder.setImageUri(R.id.iv_head, data.getLowHelperPhoto(), Utils.getHeaderOption());
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<LawyerEntity> getParseClass() {
        return LawyerEntity.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/tblAdvisory/getLowHelperList";
    }

    @Override
    public void onItemClick(int position, LawyerEntity data) {
        // The entity travels as a Serializable extra under "data", the key ActivityLawyerIntro
        // reads; without it that screen finishes at once.
        startActivity(new Intent(this, ActivityLawyerIntro.class)
                .putExtra("data", data));
    }
}
