/*
 * Starts the test server with its default seed, launches whatever activity the manifest marks as
 * launcher under Robolectric with native graphics, and writes a PNG of its window to
 * target/start.png. The launcher is looked up through the package manager rather than named, so
 * the picture always follows the manifest.
 */
package cn.ixrevel.guanaijiajia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start for a person (README: mvn -q test -Dtest=AppStart): the backend stand-in with its seed,
 * the proxy pointed at it, the manifest's launcher activity under Robolectric, and a 720x1280
 * picture of what it shows in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // null picks the default seed file, and the JVM's HTTP and HTTPS proxy settings then point
        // at the server, so the app's requests reach it whatever host they name.
        TestServer.start(null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible. Idling
        // the main looper afterwards runs posted work before the capture.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With the w360dp-h640dp-xhdpi qualifiers
        // (twice the base density) that is 720x1280.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicInteger result = new AtomicInteger(-1);
        // PixelCopy reports its status through a callback on the main looper. The result starts at
        // -1 so that idleUntil can tell when the callback has run, whatever status it brings.
        PixelCopy.request(activity.getWindow(), bitmap, result::set, new Handler(Looper.getMainLooper()));
        TestServer.idleUntil(() -> result.get() >= 0);
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A copy result of 0 is PixelCopy.SUCCESS. Any other value is only printed and does not
        // fail the test.
        System.out.println("start screen (" + cls.getSimpleName() + ", copy result " + result.get() + "): " + png.getAbsolutePath());
    }
}
