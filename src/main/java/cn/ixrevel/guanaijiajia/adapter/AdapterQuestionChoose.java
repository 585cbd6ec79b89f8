/*
 * Supplies one FragmentChooseQuestion page per question model, passing the model and its page
 * index through a Bundle under the keys "data" and "position".
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixrevel.guanaijiajia.bean.ChooseDetailsmodel;
import cn.ixrevel.guanaijiajia.fragment.choose.FragmentChooseQuestion;

import java.util.ArrayList;

public class AdapterQuestionChoose extends FragmentPagerAdapter {

    ArrayList<ChooseDetailsmodel> lists ;
    public AdapterQuestionChoose(FragmentManager fm, ArrayList<ChooseDetailsmodel> temp) {
        super(fm);
        lists = temp;
    }


    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh Bundle; FragmentPagerAdapter calls getItem only when it holds
        // no fragment for that position yet.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", lists.get(position));
        bundle.putInt("position", position);
        return FragmentChooseQuestion.create(bundle);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never asked for any position.
        return lists == null ? 0 : lists.size();
    }
}
