package cn.ixrevel.guanaijiajia.utils;

import android.graphics.Bitmap;

import cn.ixrevel.guanaijiajia.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Toolhelper {

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its path, the cover sent with a
     * video that has none; null when it can't be written.
     */
    public static String getDefaultCover(Bitmap bitmap) {
        File file = new File(MyApplication.getContext().getCacheDir(), "default_cover.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
