package cn.ixrevel.guanaijiajia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left across the view and starts again, while scrolling
 * is on. init() takes the text and size in effect at that moment.
 */
public class AutoScrollTextView extends TextView {
    private static final long FRAME_MS = 30;

    private Paint paint;
    private String text = "";
    private float textLength;
    private float viewWidth;
    private float step;
    private float y;
    private boolean isStarting;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            step += 2;
            if (step > viewWidth + textLength) {
                step = 0;
            }
            invalidate();
            if (isStarting) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
        }
        step = 0;
        y = getPaddingTop() + getTextSize();
    }

    public void startScroll() {
        if (!isStarting) {
            isStarting = true;
            removeCallbacks(scroller);
            postDelayed(scroller, FRAME_MS);
        }
    }

    public void stopScroll() {
        isStarting = false;
        removeCallbacks(scroller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(text, viewWidth - step, y, paint);
    }
}
