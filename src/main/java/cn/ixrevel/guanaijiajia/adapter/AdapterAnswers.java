/*
 * Lists answer choices, showing each as its prefix, a dot and its description, for example "A."
 * followed by the text.
 */
package cn.ixrevel.guanaijiajia.adapter;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.ChooseAnserModel;

import java.util.ArrayList;

public class AdapterAnswers extends MySimpleAdapter<ChooseAnserModel>{

    public AdapterAnswers(ArrayList<ChooseAnserModel> lists) {
        super(lists);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_question_answer;
    }

    @Override
    public void handleData(MyViewHolder holder, ChooseAnserModel data, int position) {
        holder.setText(R.id.tv_answer,data.getItem_prefix()+"."+data.getItem_desc());
    }

}
