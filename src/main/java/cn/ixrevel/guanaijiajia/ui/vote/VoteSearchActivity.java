/*
 * Shows the ranked entries of one vote catalog: the first three in a podium of image, name and
 * count, and the full list in a ListView. onCreate reads the catalog title and id, binds the views
 * and starts postHttp. The reply from postHttp refills lists and rebuilds the adapter over it,
 * then runs init to fill the top three.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.VoteSearchAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.VoteList;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VoteSearchActivity extends AppCompatActivity {
    @ViewInject(R.id.include_back)
    private ImageView include_back;

    @ViewInject(R.id.vote_img_one)
    ImageView vote_img_one;

    @ViewInject(R.id.vote_name_one)
    TextView vote_name_one;

    @ViewInject(R.id.vote_ticket_one)
    TextView vote_ticket_one;

    @ViewInject(R.id.vote_img_two)
    ImageView vote_img_two;

    @ViewInject(R.id.vote_name_two)
    TextView vote_name_two;

    @ViewInject(R.id.vote_ticket_two)
    TextView vote_ticket_two;

    @ViewInject(R.id.vote_img_three)
    ImageView vote_img_three;

    @ViewInject(R.id.vote_name_three)
    TextView vote_name_three;

    @ViewInject(R.id.vote_ticket_three)
    TextView vote_ticket_three;

    /**
     * The catalog title and id come from the intent; id stays 0 if the extra is absent, and it is
     * sent as eapexamId.
     */
    String title;
    int id = 0;

    ArrayList<VoteList> data;

    @ViewInject(R.id.include_title)
    private TextView include_title;

    @ViewInject(R.id.vote_ranking)
    ListView vote_ranking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection looks up views in the content set here, so this call must come before
        // x.view().inject.
        setContentView(R.layout.vote_search_layout);
        x.view().inject(this);
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        id = bundle.getInt("id");
        include_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        postHttp();

    }

    private void postHttp() {
        String url = Http.HOST + "/eapexamination/getEapExaminationList";
        RequestParams rp = Utils.getParams(url);
        // Uses the same list endpoint as VoteNextActivity, with sort set to "true" for this
        // screen.
        rp.addBodyParameter("eapexamId", "" + id);
        rp.addBodyParameter("sort", "true");

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code shows the server's msg and leaves the screen as it is.
                    if (object.getInt("code") != 0)
                        Util.showToast(VoteSearchActivity.this, object.getString("msg"));
                    else {
                        // The entries sit as a JSON array under "data". Because number stays 1
                        // here, each non-empty reply replaces lists instead of appending to it,
                        // and an empty reply keeps the old entries.
                        List<VoteList> temp = GsonTools.fromJsonArray(object.getString("data"), VoteList.class);
                        if (temp != null && temp.size() > 0) {
                            if (number == 1) {
                                lists.clear();
                            }
                            lists.addAll(temp);

                        }
                        // A new adapter is built over lists on each successful reply, and then
                        // init fills the podium.
                        adapter = new VoteSearchAdapter(VoteSearchActivity.this, lists);
                        adapter.setLists(lists);
                        vote_ranking.setAdapter(adapter);
                        init();
                    }
                } catch (Exception e) {
                    // Any parse or view failure is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i(" onFailure" + ex.toString());
                if (!ex.toString().equals(null))
                    Util.showToast(VoteSearchActivity.this, "获取数据失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Fills ranks 1 to 3 from lists indices 0 to 2 in list order. Names are labelled "#1" to "#3",
     * each countR becomes the ticket text, and default_head is passed to the image options.
     */
    private void init() {
        include_title.setText(title);
        ImageLoader.getInstance().displayImage(lists.get(0).examination_img, vote_img_one, Utils.getPicOption(R.mipmap.default_head));
        vote_name_one.setText("#1\n" + lists.get(0).examination_name);
        vote_ticket_one.setText("" + lists.get(0).countR);
        ImageLoader.getInstance().displayImage(lists.get(1).examination_img, vote_img_two, Utils.getPicOption(R.mipmap.default_head));
        vote_name_two.setText("#2\n" + lists.get(1).examination_name);
        vote_ticket_two.setText("" + lists.get(1).countR);
        ImageLoader.getInstance().displayImage(lists.get(2).examination_img, vote_img_three, Utils.getPicOption(R.mipmap.default_head));
        vote_name_three.setText("#3\n" + lists.get(2).examination_name);
        vote_ticket_three.setText("" + lists.get(2).countR);
    }

    public VoteSearchAdapter adapter;
    /**
     * Page number; while it is 1, each reply clears lists before adding its entries.
     */
    public int number = 1;
    public int pageSize = 20;
    /**
     * Shared by the adapter and init, and filled only by postHttp.
     */
    public ArrayList<VoteList> lists = new ArrayList<>();

}
