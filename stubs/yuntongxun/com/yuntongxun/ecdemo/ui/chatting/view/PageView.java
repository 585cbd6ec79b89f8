/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) pager of the voice screen. */
package com.yuntongxun.ecdemo.ui.chatting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PageView extends ViewPager {

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int position) {
        setCurrentItem(position);
    }
}
