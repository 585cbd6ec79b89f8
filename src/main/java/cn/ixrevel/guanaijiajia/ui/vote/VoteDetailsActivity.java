/*
 * Shows one vote catalog: its title, image, counts, start and end dates, rule and description,
 * plus a button that opens VoteNextActivity. The catalog either arrives ready-made in the "model"
 * extra or is fetched by the "id" extra through postHttp, whose reply feeds init. While the
 * activity is alive it listens on the default EventBus, so the "up" and "votesuccess" events raise
 * the shown browse and vote counts in place.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.vote_details_layout)
public class VoteDetailsActivity extends ActivityBase {

    /**
     * Comes from the intent or from the server reply; init and both subscribers read it, so it
     * must be set before they run.
     */
    VoteCatalog catalog;
    private int voteId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loading so that events posted later reach updetail and vote; onDestroy
        // undoes this so the bus no longer holds the activity.
        EventBus.getDefault().register(this);
        catalog = getIntent().getExtras().getParcelable("model");
        if (catalog == null) {
            // Falls back to -1 when the extra is missing; the >= 0 check then skips the request
            // and the views stay unfilled.
            voteId = getIntent().getIntExtra("id", -1);
            if (voteId >= 0) postHttp();
        } else {
            init();
        }


    }

    @Subscriber(tag = "up")
    public void updetail(String id) {
        // Counts locally instead of refetching, so each "up" event adds one, e.g. 12 becomes 13
        // and the label shows 13 on its second line.
        catalog.countBrowse++;
        countbrowse.setText("访问次数\n" + catalog.countBrowse);
    }
    @Subscriber(tag = "votesuccess")
    public void vote(String id) {
        // Posted by VoteNextActivity after a successful submit; the string payload is ignored.
        catalog.countR++;
        countr.setText("累计投票\n" + catalog.countR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setToolbar_title(catalog.exam_name);
        ImageLoader.getInstance().displayImage(catalog.exam_img, exam_img, Utils.getPicOption());
        countitem.setText("作品数量\n" + catalog.countItem);
        countr.setText("累计投票\n" + catalog.countR);
        countbrowse.setText("访问次数\n" + catalog.countBrowse);
        // Shows both timestamps as dates only, so the time of day is dropped.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        exam_starttime.setText(sf.format(new Date(catalog.exam_starttime)));
        exam_endtime.setText(sf.format(new Date(catalog.exam_endtime)));
        vote_rule.setText(catalog.exam_rule);
        exam_desc.setText(catalog.exam_desc);


        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sent under "data", the key that VoteNextActivity reads.
                bundle.putParcelable("data", catalog);
                startActivity(new Intent(VoteDetailsActivity.this, VoteNextActivity.class).putExtras(bundle));


            }
        });
    }

    private void postHttp() {
        String url = Http.HOST + "/eapexam/getEapEnterById";
        RequestParams rp = Utils.getParams(url);
        rp.addBodyParameter("infoId", voteId + "");
        x.http().post(rp, new DefaultCallBack(this) {


            @Override
            public void handData(String result) {
                try {
                    // The reply is parsed as a list and only its first entry is used; a null or
                    // empty list leaves the screen untouched, and parse errors are only printed.
                    ArrayList<VoteCatalog> temp = GsonTools.fromJsonArray(result, VoteCatalog.class);
                    if (temp != null && temp.size() > 0) {
                        catalog = temp.get(0);
                        init();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Views below are bound by xUtils from the ids in their annotations; some field names differ
     * from their ids, e.g. vote_rule is bound to exam_rule.
     */
    @ViewInject(R.id.exam_rule)
    private TextView vote_rule;

    @ViewInject(R.id.exam_img)
    private ImageView exam_img;
    @ViewInject(R.id.exam_desc)
    private TextView exam_desc;

    @ViewInject(R.id.exam_starttime)
    private TextView exam_starttime;

    @ViewInject(R.id.countitem)
    private TextView countitem;

    @ViewInject(R.id.exam_endtime)
    private TextView exam_endtime;

    @ViewInject(R.id.countr)
    private TextView countr;

    @ViewInject(R.id.countbrowse)
    private TextView countbrowse;


    @ViewInject(R.id.vote)
    private TextView vote;
}
