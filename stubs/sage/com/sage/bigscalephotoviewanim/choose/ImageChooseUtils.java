// Replacement of the maker's library com.sage.bigscalephotoviewanim (absent from the tree), written
// from its callers: the picture to send for a chosen one (a smaller copy of a big picture, kept in
// the temporary dir until deleteSmallPic) and the clean-up of those copies.
package com.sage.bigscalephotoviewanim.choose;

import com.sage.imagechooser.PicVideoChooser;

import java.io.File;

public class ImageChooseUtils {

    private static File smallDir() {
        // on Android java.io.tmpdir is the app's cache dir
        return new File(System.getProperty("java.io.tmpdir"), "small_pic");
    }

    /** The path itself for a picture under 512 KB, else a copy of at most 1280 pixels if that is smaller. */
    public static String getResultPath(String path) {
        File original = new File(path);
        if (original.length() < 512 * 1024) {
            return path;
        }
        File small = new File(smallDir(), Integer.toHexString(path.hashCode()) + "_" + original.getName() + ".jpg");
        if (!small.exists() && PicVideoChooser.scaleDown(path, small, 1280) == null) {
            return path;
        }
        return small.length() > 0 && small.length() < original.length() ? small.getAbsolutePath() : path;
    }

    public static void deleteSmallPic() {
        File[] files = smallDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
