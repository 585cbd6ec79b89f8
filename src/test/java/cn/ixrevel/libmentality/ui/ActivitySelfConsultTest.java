/*
 * Walks the self-help knowledge base with an empty seed. The hub tile opens the categories, and a
 * category opens its groups in an expandable list. A child row opens an entry, and each of the
 * entry's four tabs pages to a fragment with its own text.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.libmentality.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The self-help knowledge base from the hub: categories, their groups and entries, an entry's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelfConsultTest {

    @Test
    public void categoryGroupEntryShowTheBundledKnowledge() throws Exception {
        Activity hub = HealthSsActivityTest.hub("{}");
        HealthSsActivityTest.tap(hub, cn.ixrevel.guanaijiajia.R.id.layout_self_consult);
        Activity categories = next(hub);
        TestServer.idleUntil(() -> shows(categories, "人际关系"));
        ListView lv = (ListView) categories.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);

        Activity groups = next(categories);
        assertTrue(shows(groups, "情绪困扰"));
        TestServer.idleUntil(() -> shows(groups, "焦虑"));
        ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.expand_list_view);
        // A group's children are listed only after the group is expanded.
        list.expandGroup(0);
        TestServer.idleUntil(() -> shows(groups, "考试焦虑"));
        // In the expandable list's flat positions the group header is 0, so position 1 is the
        // first child of group 0.
        list.performItemClick(list.getChildAt(1), 1, 0);

        Activity entry = next(groups);
        assertTrue(shows(entry, "工作焦虑"));
        ViewPager pager = (ViewPager) entry.findViewById(R.id.view_pager);
        TestServer.idleUntil(() -> pager.getAdapter() != null);
        String[] texts = {"持续两周以上", "常见表现有心慌", "把任务分解", "小王临近项目验收"};
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4};
        // Tabs are clicked from last to first, so every click moves the pager off its current
        // page.
        for (int i = 3; i >= 0; i--) {
            click(entry, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem returns the fragment already made for that position, so its view can
            // be searched.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertTrue(shows(page.getView(), texts[i]));
        }
    }
}
