/*
 * Confirms a signup by showing the "number" extra plus one, so 5 becomes 6, with the extra
 * defaulting to 0 when absent. It returns RESULT_OK to its caller from either button.
 */
package cn.ixrevel.guanaijiajia.ui.themeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.Labormodel;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ApplySuccessActivity extends AppCompatActivity {
    @ViewInject(R.id.apply_people)
    private TextView apply_people;
    private ArrayList<Labormodel> lists = new ArrayList<>();
    int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_success_layout);
        x.view().inject(this);
        number = getIntent().getIntExtra("number", 0);
        init();
    }

    private void init() {
        apply_people.setText("当前已有" + (number + 1) + "人报名");

    }

    /**
     * Both buttons set RESULT_OK and close this screen, so ActivityEmployeActivity's
     * onActivityResult calls onRefresh. see_my_activity first opens the user's activity list.
     */
    @Event(value = {R.id.see_my_activity, R.id.keep_on_apply})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.see_my_activity:
                startActivity(new Intent(this, ActivityEmployeActivityMy.class));
                break;
        }
        setResult(RESULT_OK);
        finish();
    }
}
