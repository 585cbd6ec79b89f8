/*
 * Binds star notices as rows with a prefixed title and a date, and forwards row taps to the
 * inherited item click listener.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.StarNotice;

public class AdapterStarNotice extends MySimpleRvAdapter<StarNotice> {
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_notice;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final StarNotice data) {

        TextView tv_title = holder.getView(R.id.tv_title);
        // exerciseType 4, 5, 6 or 8 gets the 【通知】 prefix; every other type gets 【活动】.
        if (data.exerciseType == 4 || data.exerciseType == 5 || data.exerciseType == 6 || data.exerciseType == 8) {
            tv_title.setText("【通知】" + data.exerciseTitle);
        } else {
            tv_title.setText("【活动】" + data.exerciseTitle);
        }
        // A weight of 0 wraps the already-prefixed title in the format_star_top_notice string and
        // renders it as HTML, so the prefix must be set before this step.
        if (data.exerciseWeight == 0) {
            tv_title.setText(Html.fromHtml(holder.getmConvertView().getContext().getString(R.string.format_star_top_notice, tv_title.getText())));
        }
        holder.setText(R.id.tv_date, data.createDate);
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnRvItemClickListener is inherited and may be unset, so it is checked before
                // each call.
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.onItemClick(position, data);
                }
            }
        });
    }
}
