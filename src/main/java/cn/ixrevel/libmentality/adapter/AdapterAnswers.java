/*
 * Binds answer options to list rows for the generic adapter base: getLayoutId supplies the row
 * layout and handleData fills it.
 */
package cn.ixrevel.libmentality.adapter;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;

import java.util.ArrayList;

public class AdapterAnswers extends MySimpleAdapter<InterestQuestion_Answer> {

    public AdapterAnswers(ArrayList<InterestQuestion_Answer> lists) {
        super(lists);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer;
    }

    @Override
    public void handleData(MyViewHolder holder, InterestQuestion_Answer data, int position) {
        // The row shows label and mark joined by a dot; for example, label "A" and mark "Often"
        // give "A.Often".
        holder.setText(R.id.tv_answer, data.getLabel() + "." + data.getMark());
    }
}
