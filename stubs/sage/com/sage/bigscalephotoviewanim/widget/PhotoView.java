// Replacement of the maker's library com.sage.bigscalephotoviewanim (absent from the tree), written
// from its callers: an ImageView that, once touch is enabled, zooms in and out on a double tap and
// clicks on a single tap; with touch off it behaves as a plain ImageView.
package com.sage.bigscalephotoviewanim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean touchEnable;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScaleX() > 1f ? 1f : 2f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                animate().scaleX(scale).scaleY(scale);
                return true;
            }
        });
    }

    public void touchEnable(boolean enable) {
        touchEnable = enable;
    }

    public ImageInfo getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        ImageInfo info = new ImageInfo();
        info.rect.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        return info;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        return true;
    }
}
