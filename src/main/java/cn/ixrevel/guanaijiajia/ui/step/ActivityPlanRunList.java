/*
 * Shows the default plan-run list fragment and offers two exits: the new-run button opens the add
 * screen and waits for its result, and the toolbar's right text opens the my-join screen. When the
 * add screen finishes with RESULT_OK, this screen opens the my-join list, where the new plan can
 * be seen.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.step.FragmentPlanRunList;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 约跑列表
 */
@ContentView(R.layout.activity_plan_run_list)
public class ActivityPlanRunList extends ActivityBase {
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.health_step_title_plan_run);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText(R.string.health_step_title_my_join);
        // Added only on first creation; a restored activity already holds the fragment under the
        // tag "lists".
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_container, new FragmentPlanRunList(), "lists").commit();
        }
    }

    @Event({R.id.tv_plan_new, R.id.toolbar_right})
    private void Click_list(View view) {
        switch (view.getId()) {
            case R.id.tv_plan_new:
                // Request code 125 is matched in onActivityResult; the two must change together.
                startActivityForResult(new Intent(this, ActivityPlanRunAdd.class), 125);
                break;
            case R.id.toolbar_right:
                startActivity(new Intent(this, ActivityMyRun.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 125) {
            startActivity(new Intent(this, ActivityMyRun.class));
        }
    }
}
