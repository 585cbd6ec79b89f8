/*
 * Shows one law helper and lets the user send them a consultation. onCreate takes the LawyerEntity
 * passed as the "data" extra and fills the name, type and specialty from it at once. getLawyerInfo
 * then fetches the full record and shows its description HTML in a WebView. The ask button posts
 * the typed text to addAdvisory for that helper and closes the screen on success.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.LawyerEntity;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_lawyer_intro)
public class ActivityLawyerIntro extends ActivityBase {

    @ViewInject(R.id.iv_lawyer_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_tuanjs)
    private TextView tv_tuanjs;
    @ViewInject(R.id.wv_tuanjs)
    private WebView wv_tuanjs;
    @ViewInject(R.id.ed_member)
    private EditText ed_member;
    LawyerEntity data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it while setting up.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        data = (LawyerEntity) getIntent().getSerializableExtra("data");
        // Without an entity there is nothing to show or ask about, so the screen closes instead of
        // reading fields from null below.
        if (data == null) {
            finish();
        } else {
            setToolbar_title(data.getLowHelpName());
            // The format string combines the helper's name and type name into one label.
            tv_name.setText(getString(R.string.format_name_type, data.getLowHelpName(), data.getTypeName()));
            tv_tuanjs.setText(data.getLowHelpGoodatDesc() + "");
            ImageLoader.getInstance().displayImage(data.getLowHelperPhoto(), iv_head, Utils.getHeaderOption());
            getLawyerInfo();
        }
    }

    @Event(R.id.lawyer_ask)
    private void lawyer_ask_click(View v) {
        submit_ask();
    }

    private void submit_ask() {
        String content = ed_member.getText().toString().trim();
        // Blank or whitespace-only input only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("咨询内容不能为空");
        } else {
            RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addAdvisory");
            // data may already be the record fetched by getLawyerInfo, so the id comes from
            // whichever entity is current when the button is pressed.
            params.addQueryStringParameter("lowHelperId", "" + data.getId());
            // autoReply is sent empty and type as "1"; the callback's parameter shadows the data
            // field only inside handData.
            params.addQueryStringParameter("autoReply", "");
            params.addBodyParameter("advisoryContent", content);
            params.addBodyParameter("type", "1");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    showToast("提交成功");
                    finish();
                }
            });
        }
    }

    private void getLawyerInfo() {
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getLowHelperDetail");
        params.addBodyParameter("lowHelperId", data.getId() + "");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String response) {
                try {
                    ArrayList<LawyerEntity> temp = GsonTools.fromJsonArray(response, LawyerEntity.class);
                    if (temp != null && temp.size() > 0) {
                        // The first element of the response replaces the entity passed in; an
                        // empty or null list keeps the passed entity and leaves the WebView empty.
                        data = temp.get(0);
                        // Text zoom 70 renders the description at 70 percent of the normal text
                        // size.
                        wv_tuanjs.getSettings().setTextZoom(70);
                        wv_tuanjs.loadDataWithBaseURL(null, data.getLowHelpDesc(), "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity goes away; any error
        // there is only logged, so super.onDestroy still runs.
        try {
            wv_tuanjs.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
