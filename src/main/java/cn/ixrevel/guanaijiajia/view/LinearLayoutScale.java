/*
 * Gives a linear layout a press-and-release shrink effect driven by a Rebound spring. A touch down
 * fires the stored click listener at once and pulls the spring toward 1; an up or cancel lets it
 * return to 0. The spring listener turns the spring value into the view's scale on each update.
 * The listener is attached when inflation finishes and removed when the view is detached.
 */
package cn.ixrevel.guanaijiajia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

public class LinearLayoutScale extends LinearLayout {

    /**
     * Its value runs from 0 at rest to 1 when pressed; springListener maps it to scale.
     */
    private Spring          spring;
    /**
     * Kept here instead of being passed to super, so the base View never fires it on release;
     * onTouchEvent fires it on press instead.
     */
    private OnClickListener listener;

    public LinearLayoutScale(Context context) {
        this(context, null);
    }

    public LinearLayoutScale(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutScale(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each instance creates its own SpringSystem.
        SpringSystem springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The click fires as soon as the finger goes down, even if the touch is later
                // cancelled.
                if (listener != null) {
                    listener.onClick(this);
                }
                spring.setEndValue(1);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                spring.setEndValue(0);
                break;
        }
        // The down is claimed even when super does not, so the up or cancel that releases the
        // spring still arrives.
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A clickable view makes super.onTouchEvent consume the rest of the gesture.
        if (!isClickable()) {
            setClickable(true);
        }

        listener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after XML inflation, so the scale effect depends on the view being
        // inflated.
        spring.addListener(springListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only onFinishInflate adds the listener, so it is not added back on a later reattach.
        spring.removeAllListeners();
    }

    // 弹簧效果
    private SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // Example: value 1 gives scale 0.8 and value 0 gives 1.0; any value past 1 shrinks the
            // view below 0.8.
            float mappedValue = (float) spring.getCurrentValue();
            float scale = 1f - (mappedValue * 0.2f);
            setScaleX(scale);
            setScaleY(scale);
        }

    };
}
