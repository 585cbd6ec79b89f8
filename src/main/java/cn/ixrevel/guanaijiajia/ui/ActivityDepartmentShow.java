/*
 * Shows the first, second and third department names of the FriendSimpleInfo passed in the "data"
 * extra, each through its own format string.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.FriendSimpleInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_department_show)
public class ActivityDepartmentShow extends ActivityBase {

    @ViewInject(R.id.tv_department1) TextView tv_department1;
    @ViewInject(R.id.tv_department2) TextView tv_department2;
    @ViewInject(R.id.tv_department3) TextView tv_department3;
    FriendSimpleInfo data;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception, such as a missing or wrongly typed extra, is caught and printed, and the
        // labels then keep whatever the layout gave them.
        try {
            data = (FriendSimpleInfo) getIntent().getSerializableExtra("data");

            setToolbar_title(R.string.title_department_show);

            tv_department1.setText(getString(R.string.format_department1_show, data.getFristDepmentName()));
            tv_department2.setText(getString(R.string.format_department2_show, data.getSecondDepmentName()));
            tv_department3.setText(getString(R.string.format_department3_show, data.getThirdDepmentName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
