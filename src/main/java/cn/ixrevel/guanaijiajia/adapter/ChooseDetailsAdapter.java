/*
 * Lists vote results as rows with an option label, a vote count and a bar drawn by two weighted
 * views in a horizontal LinearLayout. The filled share of each row is its count divided by the max
 * given to the constructor, and the empty view takes the rest, so the two weights add up to 1.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.QuestionResult;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class ChooseDetailsAdapter extends BaseAdapter {
    // 记录控件相对于父容器的占比
    public float scale = 0;
    private ArrayList<QuestionResult> lists;
    private int max;
    private LayoutInflater inflater;
    private Context mcontext;

    public ChooseDetailsAdapter(int max, ArrayList<QuestionResult> lists, Context mcontext) {
        // A max of 0 becomes 1, so the division in getView never divides by zero.
        this.max = max == 0 ? 1 : max;
        this.lists = lists;
        this.mcontext = mcontext;
        inflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getCount() {
        // The list is used as given, so it must be non-null.
        return lists.size();
    }

    @Override
    public QuestionResult getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.choose_details_item, null);
            holder.food_type = convertView.findViewById(R.id.food_type);
            holder.type_ticket = convertView.findViewById(R.id.ticket_type);
            holder.choose_count_visible = convertView.findViewById(R.id.choose_count_visible);
            holder.choose_count_gone = convertView.findViewById(R.id.choose_count_gone);
            // The holder is stored on the row so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionResult model = lists.get(position);

        // Float division; for example, 3 votes with a max of 12 gives 0.25, so the filled view
        // gets weight 0.25 and the empty view 0.75.
        scale = (float) model.getResultCnt() / (float) max;
        holder.food_type.setText(model.getItem_prefix());
        holder.type_ticket.setText(model.getResultCnt() + "票");
        // Both bar views must sit in a LinearLayout, or the casts to LinearLayout.LayoutParams
        // fail.
        LinearLayout.LayoutParams linearLayout_visible = (LinearLayout.LayoutParams) holder.choose_count_visible.getLayoutParams();
        linearLayout_visible.weight = scale;
        LinearLayout.LayoutParams linearLayout_gone = (LinearLayout.LayoutParams) holder.choose_count_gone.getLayoutParams();
        linearLayout_gone.weight = 1 - scale;
        LogUtil.i("比例是===" + scale + "空白比例是===" + (1 - scale));
        // setLayoutParams is called after the weights change so the new weights are applied when
        // the layout is redone.
        holder.choose_count_visible.setLayoutParams(linearLayout_visible);
        holder.choose_count_gone.setLayoutParams(linearLayout_gone);
        return convertView;
    }

    private class ViewHolder {
        // 显示食物类型
        private TextView food_type;
        // 显示票数
        private TextView type_ticket;
        // 显示进度可视部分
        private TextView choose_count_visible;
        // 显示进度不可视部分
        private TextView choose_count_gone;
    }

}
