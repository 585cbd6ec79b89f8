/*
 * Lists the tests of one interest type. It supplies ActivityRefreshLv with the gettest endpoint, a
 * typeId body parameter and TestModel as the parse class, and the adapter shows each row's title
 * and image. Tapping a row opens ActivityInterestQuest with that TestModel as the serializable
 * extra model.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

/**
 * The tests of one interest type (extras "typeId" as a string and "typeName"); a tap starts the
 * test.
 */
public class ActivityInterestChild extends ActivityRefreshLv<TestModel> {

    @Override
    public void changeSomething() {
        setToolbar_title(getIntent().getStringExtra("typeName"));
        adapter = new MySimpleAdapter<TestModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_interest;
            }

            @Override
            public void handleData(MyViewHolder holder, TestModel data, int position) {
                holder.setText(R.id.it_title, data.getTitle());
                holder.setImageUri(R.id.it_icon, data.getImg(), LibUtils.getPicOption());
            }
        };
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The extra must have been put as a String; an int typeId would read as null here.
        params.addBodyParameter("typeId", getIntent().getStringExtra("typeId"));
        return params;
    }

    @Override
    public String getUrl() {
        return LibUrl.HOST + LibUrl.gettest;
    }

    @Override
    public Class<TestModel> getParseClass() {
        return TestModel.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TestModel travels as a Serializable because ActivityInterestQuest reads it back with
        // getSerializableExtra.
        startActivity(new Intent(this, ActivityInterestQuest.class).putExtra("model", lists.get(position)));
    }
}
