package cn.ixrevel.guanaijiajia.share_auth;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.ui.function.ActivityShow2Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a group's QR code (ActivityShow2Code type 1) through the share board.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void thePlatformPickedOnTheBoardReportsItsResult() throws Exception {
        TestServer.start(null);
        TestServer.loginAs("13800000001", "123456");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ActivityShow2Code.class)
                .putExtra("type", 1).putExtra("groupId", "g1").putExtra("name", "工会群");
        Activity code = Robolectric.buildActivity(ActivityShow2Code.class, group).setup().get();
        click(code, R.id.share_btn);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, board.getListView().getCount());
        board.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        // the board's toast, then the page's own listener (its text is left blank)
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("QQ 分享成功啦"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
