/*
 * Shows one question of an interest questionnaire with its options and reports the chosen options
 * to the host activity after each tap. It needs the "data" and "position" arguments that create()
 * attaches, and it must be hosted by ActivityInterestQuest, because onItemClick casts the activity
 * to that type.
 */
package cn.ixrevel.libmentality.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.AdapterAnswers;
import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;
import cn.ixrevel.libmentality.ui.ActivityInterestQuest;

import java.util.ArrayList;

public class FragmentInterestQuest extends FragmentBase implements
        AdapterView.OnItemClickListener {
    TextView tv_quest;
    ListView lv_answer;
    InterestQuestionList data;
    int index;

    public static FragmentInterestQuest create(Bundle bundle) {
        FragmentInterestQuest fragment = new FragmentInterestQuest();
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
        data = (InterestQuestionList) getArguments().getSerializable("data");
        index = getArguments().getInt("position");
        tv_quest = getView().findViewById(R.id.tv_quest);
        lv_answer = getView().findViewById(R.id.lv_answer);
        tv_quest.setText(data.getQuestionIndex() + "." + data.getQuestionName());
        lv_answer.setAdapter(new AdapterAnswers(data.getOptions()));
        // A question that allows more than one answer gets multiple choice; a limit of 1 or less
        // gets single choice.
        if (data.getCanSelectCount() > 1)
            lv_answer.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        else
            lv_answer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < data.getChecked().size(); i++) {
            InterestQuestion_Answer answer = data.getChecked().get(i);
            // Restoring uses the options list's indexOf, so a saved answer must equal one of the
            // option objects to show as checked.
            int position = data.getOptions().indexOf(answer);
            lv_answer.setItemChecked(position, true);
        }
        lv_answer.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The whole selection is rebuilt from the list's check state on every tap, not toggled
        // item by item, and comes out in ascending position order.
        SparseBooleanArray array = lv_answer.getCheckedItemPositions();
        ArrayList<InterestQuestion_Answer> check = new ArrayList<InterestQuestion_Answer>();
        for (int i = 0; i < array.size(); i++) {
            // unchecked items stay in the array with a false value
            if (array.valueAt(i)) {
                check.add(data.getOptions().get(array.keyAt(i)));
            }
        }
        ((ActivityInterestQuest) getActivity()).updateCheck(check, index);
    }
}
