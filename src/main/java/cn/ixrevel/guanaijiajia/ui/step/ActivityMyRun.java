/*
 * Shows, under the my-join title, a plan-run list fragment built with argument 1 in the toolbar
 * container layout.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.step.FragmentPlanRunList;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

/**
 * 我的约跑
 */
@ContentView(R.layout.base_container_toolbar)
public class ActivityMyRun extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.health_step_title_my_join);
        // Only on first creation; after a restore the fragment manager already holds the saved
        // fragment, so replacing it again would redo the work.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_container,
                            FragmentPlanRunList.create(1), "ActivityMyRun").commit();
        }
    }
}
