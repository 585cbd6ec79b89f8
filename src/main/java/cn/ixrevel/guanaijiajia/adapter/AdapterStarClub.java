/*
 * Binds club rows with the club name and a star-level badge image.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.StarClub;

public class AdapterStarClub extends MySimpleRvAdapter<StarClub>{
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_club;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, StarClub data) {
        holder.setText(R.id.tv_name,data.union_name);
        ImageView iv_star_level= holder.getView(R.id.iv_star_level);
        // Levels 1 to 4 select the matching icon. Any other level has no default case, so the view
        // keeps whatever image it held before.
        switch (data.union_starlevel){
            case 1:
                iv_star_level.setImageResource(R.mipmap.icon_star1);
                break;
            case 2:
                iv_star_level.setImageResource(R.mipmap.icon_star2);
                break;
            case 3:
                iv_star_level.setImageResource(R.mipmap.icon_star3);
                break;
            case 4:
                iv_star_level.setImageResource(R.mipmap.icon_star4);
                break;
        }
    }
}
