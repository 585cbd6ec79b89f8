/*
 * Opens the hotline screen through Util.starActivity with an empty seed. It checks that the dial
 * buttons start a dial intent only while the shadowed telephony service reports a ready SIM, and
 * show a toast otherwise. It also checks that the two text links open the catalogue pages with
 * their headings and entries.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.libmentality.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The hotline module (module_czrx): dialling with and without a SIM, and the two catalogue pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityOneCallTest {

    @Test
    public void numbersAreDialledOnlyWithASimAndTheCataloguesOpen() throws Exception {
        Activity hub = HealthSsActivityTest.hub("{}");
        Util.starActivity("module_czrx", hub);
        Activity call = next(hub);
        TelephonyManager phone = (TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE);

        // With a ready SIM the tap starts ACTION_DIAL with a tel: URI, which only fills in the
        // dialler and places no call.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        click(call, R.id.iv_app);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4001234562", dial.getAction() + " " + dial.getData());

        // The SIM state is read when the button is tapped, since it is changed after the screen is
        // built. With no SIM nothing is started, and a toast gives the reason.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(call, R.id.iv_growup);
        assertNull(shadowOf(call).getNextStartedActivity());
        assertEquals("未检测到SIM卡，无法拨打电话", ShadowToast.getTextOfLatestToast());

        // Both catalogue pages are opened from the same call screen, one after the other, and
        // their text shows even though the seed is empty.
        click(call, R.id.tv1);
        Activity growup = next(call);
        assertTrue(shows(growup, "成长热线") && shows(growup, "青少年成长困惑"));
        click(call, R.id.tv2);
        Activity aid = next(call);
        assertTrue(shows(aid, "心理援助热线") && shows(aid, "心理危机干预"));
    }
}
