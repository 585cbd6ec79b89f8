// Stand-in for CirclePageIndicator (com.autoscrollview.widget), which no registry serves: draws one
// outlined dot per page of its ViewPager and fills the current one. The public field size, when
// set, is the real page count of a looping pager (page n shows dot n % size).
package com.autoscrollview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * onMeasure sizes a row of count() dots, each 2·radius plus stroke width wide with one radius
 * between them, plus padding: three dots of radius 3 and stroke 1 need 3·7 + 2·3 = 27 pixels.
 * onDraw centres that row, and the page listener only redraws.
 */
public class CirclePageIndicator extends View {

    public int size;

    private ViewPager viewPager;
    private float radius;
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(1);
        setStrokeColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(float width) {
        stroke.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        stroke.setColor(color);
        fill.setColor(color);
        invalidate();
    }

    private int count() {
        if (size > 0) return size;
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dot = 2 * radius + stroke.getStrokeWidth();
        int w = (int) Math.ceil(count() * dot + Math.max(count() - 1, 0) * radius) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(dot) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        int current = viewPager.getCurrentItem() % count;
        float step = 3 * radius + stroke.getStrokeWidth();
        float left = (getWidth() - (count * step - radius)) / 2f + radius + stroke.getStrokeWidth() / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (i == current) canvas.drawCircle(cx, cy, radius, fill);
            canvas.drawCircle(cx, cy, radius, stroke);
        }
    }
}
