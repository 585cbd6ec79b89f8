/*
 * Fills discover-group tiles with the module picture and name, and shows modules whose isJoin is 0
 * in grey. The context is kept only to read the two text colours.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.EnterModularObjes;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.List;

/**
 * Module tiles of a discover group: picture and name; a module not opened (isJoin 0) is greyed.
 */
public class GridViewdiscoverAdapter extends MySimpleAdapter<EnterModularObjes> {
    private Context context;

    public GridViewdiscoverAdapter(Context context, List<EnterModularObjes> lists) {
        super(lists);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discover_grid;
    }

    @Override
    public void handleData(MyViewHolder holder, EnterModularObjes data, int position) {
        holder.setImageUri(R.id.iv_discover_pic, data.getPicture(), Utils.getPicOption());
        holder.setText(R.id.tv_discover_name, data.getModular_name());
        ImageView pic = holder.getView(R.id.iv_discover_pic);
        TextView name = holder.getView(R.id.tv_discover_name);
        // Both branches set both the filter and the colour, because rows are reused. Without the
        // else branch, a grey tile handed to an opened module would stay grey.
        if (data.getIsJoin() == 0) {
            // Tints the whole picture mid grey through a colour filter; passing null in the other
            // branch removes the tint.
            pic.setColorFilter(Color.parseColor("#888888"));
            name.setTextColor(context.getResources().getColor(R.color.text_hint));
        } else {
            pic.setColorFilter(null);
            name.setTextColor(context.getResources().getColor(R.color.text_main));
        }
    }
}
