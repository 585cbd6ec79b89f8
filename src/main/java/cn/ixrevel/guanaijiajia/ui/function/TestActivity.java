/*
 * Minimal activity that only inflates the test_xml layout and has no logic of its own.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.ui.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_xml);
    }

}
