/*
 * Binds welfare detail items into the same card layout as the welfare home list: half the screen
 * width, with a square picture. Every row hides the forward arrow and shows the item's score and
 * stock count.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.MemberWelfareDetail;
import cn.ixrevel.guanaijiajia.utils.Utils;

public class AdapterMemberWelfareList extends MySimpleRvAdapter<MemberWelfareDetail> {
    /**
     * Card width in pixels, worked out on the first bind and reused afterwards; 0 means it has not
     * been computed yet.
     */
    private int width = 0;

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_member_welfare_home;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, MemberWelfareDetail data) {
        if (width == 0) {
            // Example: a 720-pixel-wide screen gives (720 - 54) / 2 = 333 pixels per card.
            width = holder.getmConvertView().getContext().getResources().getDisplayMetrics().widthPixels - 54;
            width /= 2;
        }
        CardView cardView = holder.getView(R.id.cd_view);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        cardView.setLayoutParams(p);
        // The picture height equals the card width, so the picture is square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
        holder.getView(R.id.iv_pic).setLayoutParams(params);
        holder.setImageUri(R.id.iv_pic, data.welfare_smallimg, Utils.getPicOption());
        holder.setText(R.id.tv_name, data.welfare_name);
        TextView tv_count = holder.getView(R.id.tv_count);
        ImageView iv_next = holder.getView(R.id.iv_next);
        iv_next.setColorFilter(holder.getmConvertView().getContext().getResources().getColor(R.color.colorPrimary));
        // The arrow is hidden on every row, unlike type 0 items in the home list.
        iv_next.setVisibility(View.GONE);
        // Joins the score and stock with fixed labels; a score of 50 and a count of 3 give "积分50
        // 库存3".
        tv_count.setText("积分" + data.welfare_score + "  库存" + data.welfare_count);

    }
}
