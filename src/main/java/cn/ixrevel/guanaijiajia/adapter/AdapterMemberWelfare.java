/*
 * Binds welfare home items into cards that are half the screen width, with a square picture. Items
 * of type 0 show a title and a tinted forward arrow. Items of type 1 hide the arrow and show score
 * and stock counts.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareHome;
import cn.ixrevel.guanaijiajia.utils.Utils;

public class AdapterMemberWelfare extends MySimpleRvAdapter<MemberWelfareHome> {
    /**
     * Card width in pixels, computed on the first bind and reused for every later row; 0 means it
     * has not been computed yet.
     */
    private int width = 0;

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_member_welfare_home;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, MemberWelfareHome data) {
        if (width == 0) {
            // Example: a 1080-pixel-wide screen gives (1080 - 54) / 2 = 513 pixels per card, so
            // two cards fit side by side with 54 pixels assigned to neither.
            width = holder.getmConvertView().getContext().getResources().getDisplayMetrics().widthPixels - 54;
            width /= 2;
        }
        CardView cardView = holder.getView(R.id.cd_view);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        cardView.setLayoutParams(p);
        // The height is set to the card width, which makes the picture area square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
        holder.getView(R.id.iv_pic).setLayoutParams(params);
        holder.setImageUri(R.id.iv_pic, data.getW_img2(), Utils.getPicOption());
        holder.setText(R.id.tv_name, data.getW_name());
        TextView tv_count = holder.getView(R.id.tv_count);
        ImageView iv_next = holder.getView(R.id.iv_next);
        iv_next.setColorFilter(holder.getmConvertView().getContext().getResources().getColor(R.color.colorPrimary));
        // Only types 0 and 1 change the arrow and the count text; for any other type these views
        // keep whatever they showed before.
        if (data.getType() == 0) {
            iv_next.setVisibility(View.VISIBLE);
            tv_count.setText(data.getW_title());
        } else if (data.getType() == 1) {
            iv_next.setVisibility(View.GONE);
            tv_count.setText("积分" + data.getW_score() + "  库存" + data.getW_count());
        }
    }
}
