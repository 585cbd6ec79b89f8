package cn.ixrevel.guanaijiajia.ui.step;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 数据来源：选中的类型存入 SpUtils，并通知健步走首页（update_show_type）
 */
@ContentView(R.layout.activity_step_data_type)
public class ActivityStepDataType extends ActivityBase {
    @ViewInject(R.id.lv_data_type)
    ListView lv_data_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.run_main_data_type);
        final String[] types = getResources().getStringArray(R.array.step_data_type);
        lv_data_type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, types));
        int type = SpUtils.getStepDataType();
        if (type >= 0 && type < types.length) {
            lv_data_type.setItemChecked(type, true);
        }
        lv_data_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpUtils.saveStepDataType(position);
                EventBus.getDefault().post(types[position], "update_show_type");
                finish();
            }
        });
    }
}
