/*
 * Shows the latest enterprise notice for two message types, 1 and 2, each kept as one local
 * database row. onCreate injects views, caches the user profile and sets up the title bar and back
 * button, then customData attaches the list adapter and click handler and starts two POST
 * requests. Each response takes the newest notice of its type, labels it from the cached profile,
 * inserts it or updates it in the local database, and reloads the list from the database with type
 * 1 first. Tapping a row saves its id into lastMsgID as read and opens ActivityEntInfo with that
 * row's type.
 */
package cn.ixrevel.guanaijiajia.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MySimpleAdapter;
import cn.ixrevel.guanaijiajia.adapter.MyViewHolder;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EnterprisePress;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.BaseActivity;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 企业通知页面
@ContentView(R.layout.activity_enterprise)
public class ActivityEnterprise extends BaseActivity {
    /**
     * These views are bound by the explicit x.view().inject call in onCreate and are null before
     * it.
     */
    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_actionbar;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.list_enterprise)
    public ListView list_enterprise;

    /**
     * Read once in onCreate; both response handlers take logos and names from it, so it must be
     * set before customData starts the requests.
     */
    private UserBean userBean;

    /**
     * Assigned inside the setAdapter call so the click listener and response handlers can reach
     * the same adapter and its list.
     */
    MySimpleAdapter<EnterprisePress> adapterCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and the @ViewInject fields; it must come before any use of tv_title,
        // layout_actionbar, btn_left or list_enterprise below.
        x.view().inject(this);
        userBean = SpUtils.getUserInfo();
        tv_title.setText(R.string.qiye_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_actionbar.setBackgroundColor(getResources().getColor(R.color.title));
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        customData();
    }

    private void customData() {
        list_enterprise.setAdapter(adapterCustom = new MySimpleAdapter<EnterprisePress>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_home_msg_head;
            }

            @Override
            public void handleData(MyViewHolder holder, EnterprisePress data, int position) {
                // Each row shows the stored logo, display name, creation time and title of the
                // newest notice of one type.
                holder.setImageUri(R.id.iv_logo, data.logo, Utils.getHeaderOption());
                holder.setText(R.id.tv_name, data.name);
                holder.setText(R.id.tv_date, data.createTime);
                holder.setText(R.id.tv_content, data.exercise_title);
            }
        });

        list_enterprise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current list, which is in the same order as the
                // rows shown.
                EnterprisePress data = adapterCustom.getLists().get(i);
                //数据库
                data.lastMsgID=data.id;
                DbManager dbManager = Utils.getDbManager();
                try {
                    // A database failure is only printed; the detail page still opens.
                    dbManager.saveOrUpdate(data);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // The "id" extra carries the message type (1 or 2), not the notice id.
                startActivity(new Intent(ActivityEnterprise.this, ActivityEntInfo.class).putExtra("id", data.msgType));
            }
        });

        // The two requests are independent and may complete in either order; each completion
        // reloads both types from the database.
        getFindAllNewsEnter(1);
        getFindAllNewsEnter(2);
    }

    public void getFindAllNewsEnter(final int type) {
        // Type 1 posts to Http.getFindAllNewsEnter; any other type posts to
        // Http.getFindAllNewsSecondEnter.
        RequestParams params = Utils.getParams(Http.HOST + (type == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter));
        //查询最新一条新闻
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "1");
        x.http().post(params, new DefaultCallBack(this) {

            @Override
            public void handData(String data) {
                try {
                    ArrayList<EnterprisePress> temp = GsonTools.fromJsonArray(data, EnterprisePress.class);
                    // A null or empty result leaves the database and the list as they were.
                    if (temp != null && temp.size() > 0) {
                        EnterprisePress enter = temp.get(0);
                        // The type is set locally; it is the key used to find this row again in
                        // the database and to order the list.
                        enter.msgType = type;
                        // Type 1 uses the first-department logo with the enterprise name; type 2
                        // uses the second-department logo with the first-department name.
                        enter.logo = type == 1 ? userBean.getFristDeptmentLogo() : userBean.getSecondDeptmentLogo();
                        enter.name = type == 1 ? userBean.getENTER_NAME() : userBean.getFristDepmentName();

                        //数据库
                        DbManager dbManager = Utils.getDbManager();
                        // At most one stored row per type is looked at; its presence decides
                        // update or insert.
                        EnterprisePress old = dbManager.selector(EnterprisePress.class).where("msgType", "=", type).findFirst();
                        if (old != null) {
                            //更新
                            // The newer item's id is stored; lastMsgID keeps the one last read.
                            dbManager.update(enter,"id","logo","name","exercise_title","createTime");
                        } else {
                            //增加
                            dbManager.save(enter);
                        }

                        // Reloads rows of both types so the list reflects rows saved by either
                        // response, type 1 first.
                        List<EnterprisePress> all = dbManager.selector(EnterprisePress.class)
                                .where(WhereBuilder.b("msgType","=",1).or("msgType","=",2))
                                .orderBy("msgType").findAll();
                        adapterCustom.setLists(all);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
