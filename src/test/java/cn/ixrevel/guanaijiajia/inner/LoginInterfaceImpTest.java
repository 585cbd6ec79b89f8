package cn.ixrevel.guanaijiajia.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInterfaceImpTest {
    static final String SEED = "{\"user\":[{\"userId\":7,\"phone\":\"13900000007\",\"password\":\"secret1\",\"userName\":\"测试\",\"system_flag\":1}],"
            + "\"version\":[{\"version\":\"1.0\",\"downUrl\":\"\"}]}";

    final List<String> events = new ArrayList<>();
    final LogicInterface.OnLoginFabClick listener = new LogicInterface.OnLoginFabClick() {
        @Override
        public void OnUserNameError() {
            events.add("name");
        }

        @Override
        public void OnPasswordError() {
            events.add("password");
        }

        @Override
        public void OnLoginSuccess(Boolean ok, int errorType, String msg) {
            events.add(ok + " " + errorType + " " + msg);
        }
    };

    @Before
    public void setUp() {
        TestServer.seed(SEED);
    }

    @Test
    public void rightPasswordStoresTheUser() throws Exception {
        new LoginInterfaceImp().doLongin("13900000007", "secret1", listener);
        TestServer.idleUntil(() -> !events.isEmpty());

        assertEquals("true 0 ", events.get(0));
        assertEquals(7, SpUtils.getUserInfo().getUserId());
        assertEquals("1.0", SpUtils.getVersions().getVersion());
    }

    @Test
    public void wrongPasswordReportsTheServersMessage() throws Exception {
        new LoginInterfaceImp().doLongin("13900000007", "secret2", listener);
        TestServer.idleUntil(() -> !events.isEmpty());

        assertEquals("false 1 手机号或密码错误", events.get(0));
        assertEquals(0, SpUtils.getUserInfo().getUserId());
    }

    @Test
    public void emptyNameOrShortPasswordSendsNothing() {
        LoginInterfaceImp login = new LoginInterfaceImp();
        login.doLongin("", "secret1", listener);
        login.doLongin("13900000007", "abcde", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("name", "password"), events);
        assertTrue(TestServer.requests().isEmpty());
    }
}
