/*
 * Adds a gap after each item except the last one and, while a paint is set, fills that gap with a
 * light grey strip. getItemOffsets and onDraw use the same skip rule and the same direction from
 * isVertical, so each strip covers exactly the space reserved for it. The direction comes from the
 * fixed orientation when one was given, otherwise from the layout manager.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of space px after each item but the last, along the list's direction, drawn as a grey line
 * unless noColor().
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    /**
     * -1 means no fixed orientation; the direction is then read from the layout manager.
     */
    private int orientation = -1;
    private int left_insert;
    private Paint paint;

    public SpaceItemDecoration(int space) {
        this.space = space;
        paint = new Paint();
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    /**
     * A 1 px line across the given orientation, drawn when hasColor.
     */
    public SpaceItemDecoration(int orientation, boolean hasColor) {
        // The gap is 1 px.
        this(1);
        this.orientation = orientation;
        if (!hasColor) paint = null;
    }

    /**
     * Lines start this far from the left.
     */
    public SpaceItemDecoration setLeft_insert(int left_insert) {
        this.left_insert = left_insert;
        return this;
    }

    public SpaceItemDecoration noColor() {
        paint = null;
        return this;
    }

    private boolean isVertical(RecyclerView parent) {
        if (orientation != -1) return orientation == LinearLayoutManager.VERTICAL;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A layout manager that is not a LinearLayoutManager is treated as vertical.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 5 items, positions 0 to 3 get the gap and position 4 gets none.
        // NO_POSITION covers a view that is not bound to an adapter position.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) return;
        if (isVertical(parent)) outRect.bottom = space;
        else outRect.right = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) return;
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) continue;
            if (vertical) {
                // The vertical strip runs from left_insert inside the left padding to the right
                // padding, and its height is space starting at the child's bottom. The horizontal
                // strip spans the child's height.
                c.drawRect(parent.getPaddingLeft() + left_insert, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + space, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            }
        }
    }
}
