/*
 * Hosts the route fragment in the toolbar container and passes this activity's whole extras bundle
 * to FragmentRunLines.create.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.step.FragmentRunLines;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)

public class ActivityRunLines extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_plan_run_line);
        // Skipped on restore, when the fragment manager already holds the "runLines" fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_container, FragmentRunLines.create(getIntent().getExtras()), "runLines").commit();
        }
    }
}
