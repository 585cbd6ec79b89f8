/*
 * Paints a small unread-count badge near the top drawable of a radio button. setCount stores the
 * number and calls invalidate. The next onDraw inflates the badge layout, renders it to a bitmap
 * through the drawing cache, and draws it near the top-right of the top icon. A count of zero or
 * less, including the initial -1, draws no badge.
 */
package cn.ixrevel.guanaijiajia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;

public class MyRadioButton extends RadioButton {
    Paint paintDot;
    private Context context;
    /**
     * -1 means no badge; any value above 0 shows one.
     */
    private int count = -1;

    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
        paintDot = new Paint();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paintDot = new Paint();
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paintDot = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 of getCompoundDrawables is the top drawable; the badge is placed only when one
        // exists.
        if (drawables[1] != null) {
            Rect drawableBounds = drawables[1].getBounds();
            Bitmap countBitmap = getCount();
            if (countBitmap != null) {
                // Right edge of the horizontally centred top icon; for example, width 100 and icon
                // width 40 give 70.
                int iconRight = (getWidth() + drawableBounds.width()) / 2;
                // The badge starts 8px left of the icon's right edge. It moves further left if it
                // would otherwise run past the button's right edge minus 8px.
                int startLeft = Math.min(iconRight - 8, getWidth() - countBitmap.getWidth() - 8);
                canvas.drawBitmap(countBitmap, startLeft, 5, paintDot);
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    private Bitmap getCount() {
        Bitmap cache = null;
        if (count > 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_un_read, null);
            TextView tv = v.findViewById(R.id.tv_count);
            tv.setText(count + "");
            tv.setTextSize(12);
            // Counts above 99 are shown as "+99" to keep the badge short.
            if (count > 99) {
                tv.setText("+99");
            }
            v.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the badge take its natural size, since it is never
            // attached to a parent.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            cache = v.getDrawingCache();

        }
        return cache;
    }
}
