/*
 * Feeds a pager with TextView pages, where only the middle range of positions carries a title and
 * the outer positions are blank fillers. With size 2, there are 4 positions and titles sit at
 * positions 1 and 2. Each page takes a third of the width, so three pages are visible at once.
 * Clicking a title calls setSelection on vp_top with that title's index. setCheck recolours the
 * pages to mark the chosen one.
 */
package com.yuntongxun.ecdemo.my;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.ui.chatting.view.PageView;

public class AdapterVoiceBottom extends PagerAdapter {

    private int size = 2;
    private int min = 0;
    private int  max = 0;

    ViewGroup container;
    private String[] titles;
    private PageView vp_top;

    public AdapterVoiceBottom(PageView vp_top) {
        this.vp_top = vp_top;
        titles = new String[]{"正常","变声"};
    }

    @Override
    public int getCount() {
        // With size 2, this gives (2-1)*3+1 = 4 positions: one blank, two titles and one blank.
        return (size - 1 ) * 3 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The first container seen is kept, and the title range is fixed from it: min = 1 and max
        // = 2 when size is 2.
        if (null == this.container) {
            this.container = container;
            this.min = size - 1 ;
            this.max = (size - 1) * 2;
        }
        TextView tv = new TextView(container.getContext());
        tv.setTextSize(12);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        // Positions outside min..max get an empty TextView that only pads the strip.
        if (position >= min && position <= max) {
            if (position == min ) setSelected(tv,true);
            else setSelected(tv,false);
            // The title index is position - min, so position 1 maps to titles[0] and position 2
            // maps to titles[1].
            tv.setText(titles[position - min]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_top.setSelection(position - min);
                }
            });
        }
        container.addView(tv);
        return tv;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        container.removeView((View)object);
    }

    @Override
    public float getPageWidth(int position) {
        // With size 2, this is 1/(1*2+1), so each page is one third of the pager width.
        return 1F/((size-1) * 2 + 1);
    }



    /**
     * Needs container to be set, which happens only after instantiateItem has run. Also assumes
     * the child order matches position order: for position 0, child (2-1)+0 = 1 is highlighted and
     * all the others are reset.
     */
    public void setCheck(int position){
        for (int i = 0 ; i < container.getChildCount() ; i++){
            TextView textView = (TextView) container.getChildAt(i);
            if (i == (size - 1 ) + position) setSelected(textView,true);
            else setSelected(textView,false);
        }
    }

    private void setSelected(TextView tv, boolean isSelected){
        if(isSelected){
            tv.setTextColor(container.getResources().getColor(R.color.red_btn_color_normal));
        }else{
            tv.setTextColor(Color.parseColor("#555555"));
        }
    }
}
