/*
 * Shows one question from the "data" and "position" arguments, lists its options and restores
 * earlier choices. Every tap sends the full checked list back to the hosting ChooseActivity under
 * that position. create stores the bundle, and onActivityCreated reads it once the view exists.
 */
package cn.ixrevel.guanaijiajia.fragment.choose;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterAnswers;
import cn.ixrevel.guanaijiajia.bean.ChooseAnserModel;
import cn.ixrevel.guanaijiajia.bean.ChooseDetailsmodel;
import cn.ixrevel.guanaijiajia.fragment.FragmentBase;
import cn.ixrevel.guanaijiajia.ui.choose.ChooseActivity;

import java.util.ArrayList;

public class FragmentChooseQuestion extends FragmentBase implements AdapterView.OnItemClickListener {
    ChooseDetailsmodel data;
    int index;
    TextView tv_quest;
    ListView lv_answer;

    public static FragmentChooseQuestion create(Bundle bundle) {
        FragmentChooseQuestion fragment = new FragmentChooseQuestion();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.item_list_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception here, such as missing arguments, is only logged, which can leave the page
        // partly filled.
        try {
            data = (ChooseDetailsmodel) getArguments().getSerializable("data");
            index = getArguments().getInt("position");
            tv_quest = getView().findViewById(R.id.tv_quest);
            lv_answer = getView().findViewById(R.id.lv_answer);
            tv_quest.setText(data.examinationId + "." + data.examinationName);
            lv_answer.setAdapter(new AdapterAnswers(data.options));

            // More than one allowed answer gives multiple choice; a count of 1, 0 or less gives
            // single choice.
            if (data.canSelectCount > 1) {
                lv_answer.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else {
                lv_answer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            for (int i = 0; i < data.checked.size(); i++) {
                ChooseAnserModel temp = data.checked.get(i);
                // indexOf finds the option by ChooseAnserModel equality, so earlier choices are
                // restored by value.
                int position = data.options.indexOf(temp);
                lv_answer.setItemChecked(position, true);
            }
            lv_answer.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This works in single mode too, where the array holds the one checked position.
        SparseBooleanArray array = lv_answer.getCheckedItemPositions();
        ArrayList<ChooseAnserModel> check = new ArrayList<ChooseAnserModel>();
        for (int i = 0; i < array.size(); i++) {
            // unchecked positions stay in the array with a false value
            if (array.valueAt(i)) {
                // Keys are list positions mapped back to options, e.g. {0:true, 2:false, 3:true}
                // yields options 0 and 3.
                check.add(data.options.get(array.keyAt(i)));
            }
        }
        ((ChooseActivity) getActivity()).updateCheck(check, index);
    }
}
