package cn.ixrevel.guanaijiajia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells when it has been scrolled to the bottom, and when it has been made
 * shorter (the soft keyboard came up).
 */
public class ScrollBottomScrollView extends ScrollView {

    public interface ScrollBottomListener {
        void scrollBottom();
    }

    public interface HeightChangeListener {
        void heightChange(int svHeight, int svTop);
    }

    private ScrollBottomListener scrollBottomListener;
    private HeightChangeListener heightChangeListener;

    public ScrollBottomScrollView(Context context) {
        super(context);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollBottomListener != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            scrollBottomListener.scrollBottom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (heightChangeListener != null && oldh != 0 && h < oldh) {
            heightChangeListener.heightChange(h, getTop());
        }
    }
}
