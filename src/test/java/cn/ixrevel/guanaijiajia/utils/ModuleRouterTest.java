/*
 * Runs every module code in the map that Util.getMap builds for the home screen through
 * Util.starActivity. For each one it checks that the started intent names the mapped screen and
 * that the screen gets through setup. module_hrvfsxl expects a toast instead, and a code missing
 * from the map gets a different toast.
 */
package cn.ixrevel.guanaijiajia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.ActivityHome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Util.starActivity, which the discover and recommend tabs call with a tapped module's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    @Test
    public void everyMappedModuleOpensItsScreenAndAnUnknownOneSaysSo() throws Exception {
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // With this setting Robolectric throws when an intent resolves to no declared activity, so
        // a wrong mapping shows up as a collected failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Clearing the static map before getMap keeps state left by an earlier test out of the
        // loop.
        Util.intentMap = null;
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Intent> module : Util.getMap(home).entrySet()) {
            Util.starActivity(module.getKey(), home);
            Intent started = shadowOf(home).getNextStartedActivity();
            if (module.getKey().equals("module_hrvfsxl")) {
                // another app's screen: absent here
                assertEquals("应用未下载", ShadowToast.getTextOfLatestToast());
                continue;
            }
            try {
                assertEquals(module.getValue().getComponent(), started.getComponent());
                // Building the started screen runs its creation, start and resume, so a screen
                // that crashes while opening is caught as well.
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            } catch (Throwable e) {
                // Failures are collected rather than thrown, so one run names every broken module.
                // The empty-list comparison below then prints them all.
                failed.add(module.getKey() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);

        Util.starActivity("module_unknown", home);
        assertEquals("模块开发中", ShadowToast.getTextOfLatestToast());
    }
}
