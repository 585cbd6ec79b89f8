/*
 * Menu screen for the law section: each of four tappable views opens one screen, namely the law
 * list, the helper team, the user's consultations or a notice list.
 */
package cn.ixrevel.guanaijiajia.ui.laws;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_my_laws)
public class ActivityMyLaws extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_laws_need);
    }

    @Event({R.id.tv_law, R.id.tv_unami, R.id.tv_consults, R.id.tv_law_space})
    private void click_my_law(View v) {
        switch (v.getId()) {
            case R.id.tv_law:
                startActivity(new Intent(this, ActivityLawsList.class));
                break;
            case R.id.tv_unami:
                startActivity(new Intent(this, ActivityLawTeam.class));
                break;
            case R.id.tv_consults:
                startActivity(new Intent(this, ActivityLawMyAsk.class));
                break;
            case R.id.tv_law_space:
                // The notice list is opened through its createBy factory with exerciseType 13,
                // which that screen forwards in its request and to each notice's page.
                startActivity(ActivityNoticeList.createBy(this, 13));
                break;
        }
    }
}
