// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: starts the system camera and pickers for an activity and turns their results into a
// ChosenImage or ChosenVideo with file paths (content is copied into the cache dir). A failed
// choice is reported as null, a cancelled one not at all. BaseChoosePicVideoActivity runs on it.
package com.sage.imagechooser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PicVideoChooser {

    public interface Listener {
        void onImageChosen(ChosenImage image);

        void onVideoChosen(ChosenVideo video);
    }

    private static final int REQUEST_TAKE_PICTURE = 7101;
    private static final int REQUEST_CHOOSE_IMAGE = 7102;
    private static final int REQUEST_CAPTURE_VIDEO = 7103;
    private static final int REQUEST_PICK_VIDEO = 7104;
    private static final String KEY_CAMERA_URI = "sage_camera_uri";

    private final Activity activity;
    private final Listener listener;
    /** Where the camera was asked to write the picture. */
    private Uri cameraUri;

    public PicVideoChooser(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void takePicture() {
        cameraUri = null;
        try {
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        start(intent, REQUEST_TAKE_PICTURE);
    }

    public void chooseImage() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                REQUEST_CHOOSE_IMAGE);
    }

    public void captureVideo() {
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE_VIDEO);
    }

    public void pickVideo() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE),
                REQUEST_PICK_VIDEO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {// no camera or picker on this device
            e.printStackTrace();
            deliver(requestCode, null);
        }
    }

    /** Handles the results of the requests above; returns false for any other request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < REQUEST_TAKE_PICTURE || requestCode > REQUEST_PICK_VIDEO) {
            return false;
        }
        boolean camera = requestCode == REQUEST_TAKE_PICTURE && cameraUri != null;
        if (resultCode != Activity.RESULT_OK) {
            if (camera) {// drop the empty entry made for the camera
                activity.getContentResolver().delete(cameraUri, null, null);
            }
            return true;
        }
        boolean video = requestCode >= REQUEST_CAPTURE_VIDEO;
        Uri uri = data != null && data.getData() != null ? data.getData() : camera ? cameraUri : null;
        String path = null;
        try {
            if (uri != null) {
                path = copyToFile(activity, uri, video ? "mp4" : "jpg");
            }
            if (path == null && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                // a camera that was given no output place hands back a small picture
                path = save((Bitmap) data.getParcelableExtra("data"), newFile(activity, "jpg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deliver(requestCode, path);
        return true;
    }

    private void deliver(int requestCode, String path) {
        boolean video = requestCode >= REQUEST_CAPTURE_VIDEO;
        if (path == null) {
            if (video) {
                listener.onVideoChosen(null);
            } else {
                listener.onImageChosen(null);
            }
        } else if (video) {
            listener.onVideoChosen(new ChosenVideo(path,
                    videoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND),
                    videoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND)));
        } else {
            listener.onImageChosen(new ChosenImage(path, scaleDown(path, newFile(activity, "jpg"), 800)));
        }
    }

    private String videoThumbnail(String path, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return bitmap == null ? null : save(bitmap, newFile(activity, "jpg"));
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
    }

    /** The file behind a Uri: a file Uri's own path, otherwise a copy in the cache dir. */
    public static String copyToFile(Context context, Uri uri, String defaultExt) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = context.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File file = newFile(context, ext == null ? defaultExt : ext);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private static File newFile(Context context, String ext) {
        File dir = new File(context.getCacheDir(), "imagechooser");
        dir.mkdirs();
        try {
            return File.createTempFile("pic", "." + ext, dir);
        } catch (IOException e) {
            return new File(dir, System.nanoTime() + "." + ext);
        }
    }

    /** Writes the picture at src, at most maxSide pixels on its longer side, as a JPEG to dst. */
    public static String scaleDown(String src, File dst, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        return bitmap == null ? null : save(bitmap, dst);
    }

    private static String save(Bitmap bitmap, File dst) {
        dst.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return dst.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
