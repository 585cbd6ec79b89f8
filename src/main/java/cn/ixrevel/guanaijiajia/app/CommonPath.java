package cn.ixrevel.guanaijiajia.app;

import android.os.Environment;

import java.io.File;

/**
 * Display settings chosen by SpUtils.initFont, and the app's folders on external storage.
 */
public class CommonPath {
    public static float font_scale = 1f;
    public static int discoverColumn = 4;

    public static String getApkDownPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "CareAdd/apk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
