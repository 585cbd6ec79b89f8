/*
 * Shows a list of CharacterInfor records handed in through the fragment arguments and opens a
 * detail screen for the tapped one. create stores the list in the argument bundle under "data",
 * and onActivityCreated reads it back. Each record's date, title and image are bound into a row
 * through an anonymous MySimpleAdapter, and the fragment registers itself as the click listener.
 * onItemClick looks up the record at the position the adapter used and passes its id to
 * WordDetailActivity under the "ID" extra.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.CharacterInfor;
import cn.ixrevel.libmentality.ui.WordDetailActivity;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;

public class FragmentSoulItem extends FragmentBase implements AdapterView.OnItemClickListener {
    /**
     * Replaced in onActivityCreated by the list from the arguments, so the adapter and onItemClick
     * index the same list.
     */
    ArrayList<CharacterInfor> lists = new ArrayList<CharacterInfor>();
    private ListView health_item_list;
    /**
     * The list travels in a Bundle so it is restored with the arguments when the system recreates
     * the fragment; putParcelableArrayList requires the elements to be Parcelable.
     */
    public static FragmentSoulItem create(ArrayList<CharacterInfor> lists) {
        FragmentSoulItem fragment = new FragmentSoulItem();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data",lists);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.item_soap_show;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lists = this.getArguments().getParcelableArrayList("data");
        //获取ListView对象
        health_item_list = getView().findViewById(R.id.health_item_list);
        health_item_list.setAdapter(new MySimpleAdapter<CharacterInfor>(lists) {
            @Override
            public int getLayoutId() {
                return R.layout.health_list_item;
            }

            @Override
            public void handleData(MyViewHolder holder, CharacterInfor data, int position) {
                holder.setText(R.id.tv_date, data.getCreateDate());
                holder.setText(R.id.he_content, data.getTitle());
                holder.setImageUri(R.id.he_img, data.getWordImage(), LibUtils.getPicOption());
            }
        });
        health_item_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WordDetailActivity .class);
        // position is the row index in an adapter built from this same list, so it maps straight
        // to the tapped record.
        intent.putExtra("ID", lists.get(position).getId());
        startActivity(intent);
    }
}
