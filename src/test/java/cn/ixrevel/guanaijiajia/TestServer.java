package cn.ixrevel.guanaijiajia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.inner.LogicInterface;
import cn.ixrevel.guanaijiajia.inner.LoginInterfaceImp;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;

import java.lang.reflect.Field;
import java.time.Duration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;
import org.xutils.DbManager;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The backend stand-in (stubs/server) for tests: started once per class loader, with the JVM's
 * HTTP proxy pointed at it so every request the app makes, whatever host it names, lands there.
 */
public class TestServer {

    /** Loads the seed file (null: stubs/server/seed.json) into the stand-in and points the proxy at it. */
    public static void start(String seedPath) {
        forgetEarlierTests();
        try {
            proxy(StandInServer.start(0, seedPath));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads a seed given as JSON text, e.g. a test's own few rows. */
    public static void seed(String json) {
        forgetEarlierTests();
        StandInServer.loadJson(json);
        try {
            proxy(StandInServer.listen(0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Screens of earlier tests are never destroyed, xUtils keeps the first test's application and
     * the databases it opened, and the image loader its pictures: once per test, drop the screens
     * from the one event bus, hand xUtils this test's application, close the databases that lie in
     * an earlier test's folder and empty the image caches.
     */
    static Application seen;

    static void forgetEarlierTests() {
        if (seen == RuntimeEnvironment.getApplication()) return;
        seen = RuntimeEnvironment.getApplication();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        try {
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            for (Iterator<?> i = ((List<?>) subscribers.get(EventBus.getDefault())).iterator(); i.hasNext(); ) {
                Object o = i.next();
                Activity a = o instanceof Activity ? (Activity) o : o instanceof Fragment ? ((Fragment) o).getActivity() : null;
                if (a != null && a.getApplication() != RuntimeEnvironment.getApplication()) i.remove();
            }
            Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
            Field daos = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
            daos.setAccessible(true);
            String dir = RuntimeEnvironment.getApplication().getDatabasePath("x").getParent();
            for (Iterator<?> i = ((Map<?, ?>) daos.get(null)).values().iterator(); i.hasNext(); ) {
                SQLiteDatabase db = ((DbManager) i.next()).getDatabase();
                if (!db.getPath().startsWith(dir)) {
                    db.close();
                    i.remove();
                }
            }
        } catch (ReflectiveOperationException e) {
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

    /** The bytes of a file that the stand-in stored from an upload, by the address that it answered with. */
    public static byte[] uploaded(String url) throws IOException {
        assertTrue(url, url.startsWith("http://files.example-union.cn/upload/"));
        return java.nio.file.Files.readAllBytes(new java.io.File(StandInServer.uploads, url.substring(url.lastIndexOf('/') + 1)).toPath());
    }

    /** The picture that the stand-in stored from an upload. */
    public static android.graphics.Bitmap picture(String url) throws IOException {
        byte[] file = uploaded(url);
        return android.graphics.BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    /** Whether the app has fetched the file at the address (a picture shown) from the stand-in. */
    public static boolean fetched(String url) {
        return last(url.substring(url.indexOf("/", 7))) != null;
    }

    /** The manifest's launcher activity, started as the system would. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Logs a seeded user in through the app's own login code, as the login screen does. */
    public static void loginAs(String phone, String password) throws Exception {
        forgetEarlierTests();
        final boolean[] ok = {false, false};
        new LoginInterfaceImp().doLongin(phone, password, new LogicInterface.OnLoginFabClick() {
            public void OnUserNameError() { ok[1] = true; }
            public void OnPasswordError() { ok[1] = true; }
            public void OnLoginSuccess(Boolean success, int type, String msg) { ok[0] = success; ok[1] = true; }
        });
        idleUntil(() -> ok[1]);
        if (!ok[0]) throw new AssertionError("login failed for " + phone);
    }

    /** A tap; xUtils drops taps less than 300 ms apart, by a clock that starts anew in each test. */
    public static void click(View view) throws Exception {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Whether a visible text on the screen contains the text (messages, lists, tabs). */
    public static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** A tap on the text: on the nearest clickable view around it, or on its row of a list or grid. */
    public static void clickText(View root, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View v = find(root, text);
        if (v == null) throw new AssertionError("no visible text " + text);
        for (; !v.isClickable(); v = (View) v.getParent())
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int i = list.getPositionForView(v);
                list.performItemClick(v, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        click(v);
    }

    /** The screen the activity started last, which must be of that class, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent + ", not " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void clickText(Activity activity, String text) throws Exception {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a loaded list, laid out. */
    public static View row(ActivityBaseRefresh<?> list, int position) throws Exception {
        idleUntil(() -> list.base_rv.findViewHolderForAdapterPosition(position) != null);
        return list.base_rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
