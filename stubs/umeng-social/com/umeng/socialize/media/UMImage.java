// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// an image to share, by address or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
