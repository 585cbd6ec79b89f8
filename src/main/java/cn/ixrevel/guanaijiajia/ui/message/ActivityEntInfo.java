package cn.ixrevel.guanaijiajia.ui.message;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EnterprisePress;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

/**
 * The news of one enterprise: extra "id" is its msgType, 1 or 2, with the logo and name that the
 * message tab shows for it.
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityEntInfo extends ActivityBaseRefresh<EnterprisePress> {
    private int type;
    private String logo;

    @Override
    protected void changeSomething() {
        type = getIntent().getIntExtra("id", 1);
        UserBean userBean = SpUtils.getUserInfo();
        logo = type == 1 ? userBean.getFristDeptmentLogo() : userBean.getSecondDeptmentLogo();
        final String name = type == 1 ? userBean.getENTER_NAME() : userBean.getFristDepmentName();
        setToolbar_title(name);
        adapter = new MySimpleRvAdapter<EnterprisePress>(lists) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_home_msg_head;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterprisePress data) {
                holder.setImageUri(R.id.iv_logo, logo, Utils.getHeaderOption());
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_date, data.createTime);
                holder.setText(R.id.tv_content, data.exercise_title);
            }
        };
    }

    @Override
    protected Class<EnterprisePress> getParseClass() {
        return EnterprisePress.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + (type == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter);
    }
}
