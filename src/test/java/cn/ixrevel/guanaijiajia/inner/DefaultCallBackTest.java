/*
 * Checks how DefaultCallBack routes a server reply. Code 0 hands the data part to handData as JSON
 * text, and any other code shows its msg as a toast. A body that is not JSON ends in
 * onSuccessException.
 */
package cn.ixrevel.guanaijiajia.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultCallBackTest {

    /**
     * These record what the overridden hooks received, so the test can tell which branch onSuccess
     * took.
     */
    String handed;
    boolean broken;

    DefaultCallBack callBack = new DefaultCallBack(RuntimeEnvironment.getApplication()) {
        @Override
        public void handData(String string) {
            handed = string;
        }

        @Override
        public void onSuccessException() {
            broken = true;
        }
    };

    @Test
    public void codeZeroHandsOnDataAndOtherCodesShowTheMessage() {
        callBack.onSuccess("{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":1}]}");
        assertEquals("[{\"id\":1}]", handed);

        // Cleared so the null check proves the error reply never reached handData.
        handed = null;
        callBack.onSuccess("{\"code\":1,\"msg\":\"密码错误\",\"data\":null}");
        assertNull(handed);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        callBack.onSuccess("<html>");
        assertTrue(broken);
        assertNull(handed);
    }
}
