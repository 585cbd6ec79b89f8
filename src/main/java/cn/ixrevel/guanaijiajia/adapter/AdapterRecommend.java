/*
 * Binds recommended items into rows showing a title, the module type and a cover image. Tapping a
 * row passes the item to Util.goModelDetail, which picks the detail screen.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.RecommendItem;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

public class AdapterRecommend extends MySimpleRvAdapter<RecommendItem> {
    public Context context;

    public AdapterRecommend(Context context) {
        this.context = context;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_recommand;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final RecommendItem data) {
        holder.setText(R.id.tv_name, data.getElec_title());
        holder.setText(R.id.tv_browser, "类型:" + data.getModular_name());
        holder.setImageUri(R.id.iv_cover, data.getElec_img(), Utils.getPicOption());

        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows; data is final so the listener can capture it.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.goModelDetail(data,v.getContext());
            }
        });
    }
}
