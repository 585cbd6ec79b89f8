package cn.ixrevel.guanaijiajia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The backend stand-in (stubs/server) for tests: started once per class loader, with the JVM's
 * HTTP proxy pointed at it so every request the app makes, whatever host it names, lands there.
 */
public class TestServer {

    /** Loads the seed file (null: stubs/server/seed.json) into the stand-in and points the proxy at it. */
    public static void start(String seedPath) {
        try {
            proxy(StandInServer.start(0, seedPath));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads a seed given as JSON text, e.g. a test's own few rows. */
    public static void seed(String json) {
        StandInServer.loadJson(json);
        try {
            proxy(StandInServer.listen(0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void proxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + port);
        }
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Runs the main looper (where xUtils delivers its callbacks) until the condition holds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // counted, not timed: Robolectric's clock stands still while the test thread sleeps
        for (int i = 0; !done.call(); i++) {
            if (i > 1000) throw new AssertionError("timed out waiting for the stand-in");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The requests that reached the stand-in: "_path" and then the parameters. */
    public static List<Map<String, String>> requests() {
        synchronized (StandInServer.requests) {
            return new ArrayList<>(StandInServer.requests);
        }
    }

    /** The last request whose path ends with the given one, or null. */
    public static Map<String, String> last(String path) {
        List<Map<String, String>> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).get("_path").endsWith(path)) return all.get(i);
        return null;
    }
}
