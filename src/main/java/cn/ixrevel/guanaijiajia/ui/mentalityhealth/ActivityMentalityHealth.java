/*
 * Builds the mental-health hub screen: xUtils inflates the layout from @ContentView, onCreate sets
 * the toolbar title, and one annotated click handler routes each tapped tile. Five tiles hand off
 * to static OverrideManager entry points with this activity as context. The two evaluation entries
 * open an in-app web page instead, built from an address in Http plus the stored user's id.
 */
package cn.ixrevel.guanaijiajia.ui.mentalityhealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.ui.step.ActivityHealthWeb;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.libmentality.OverrideManager;

import com.autoscrollview.widget.AutoScrollViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//健康/心理健康
@ContentView(R.layout.activity_mentality_health)
public class ActivityMentalityHealth extends ActivityBase {
    /**
     * Bound by xUtils from the layout after setContentView, so it is null until super.onCreate has
     * run.
     */
    @ViewInject(R.id.autoVP)
    AutoScrollViewPager autoVP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is where the layout and toolbar are expected to be set
        // up.
        setToolbar_title("心理健康");
    }

    /**
     * xUtils attaches this private method as the click listener of every id listed here, so a new
     * tile needs its id both here and as a case below.
     */
    @Event({R.id.fra_mentality,R.id.layout_secret_hole,R.id.layout_order,R.id.layout_self_consult, R.id.layout_online_consult, R.id.lin_mentality_cepin, R.id.tv_more})
    private void HealthClick(View v){
        switch (v.getId()){
            case R.id.fra_mentality://心灵鸡汤
                OverrideManager.goSoulWords(this);
                break;
            case R.id.layout_secret_hole://兴趣大冒险
                OverrideManager.goInterestBig(this);
                break;
            case R.id.layout_order://预约
                OverrideManager.goOrderConsult(this);
                break;
            case R.id.layout_self_consult://自述
                OverrideManager.goSelfConsult(this);
                break;
            case R.id.layout_online_consult://在线问诊
                OverrideManager.goOnline(this);
                break;
            // Falls through to the tv_more case, so the evaluation tile and the "more" link open
            // the same page.
            case R.id.lin_mentality_cepin:
            case R.id.tv_more://测评
                // The URL is Http.evaluationH5 with the cached user's id appended; the page title
                // travels as the "title" extra.
                startActivity(new Intent(ActivityMentalityHealth.this,ActivityHealthWeb.class).putExtra("title","心理测评")
                        .putExtra("url", Http.evaluationH5+SpUtils.getUserInfo().getUserId()));
                break;

        }
    }

}
