package cn.ixrevel.guanaijiajia.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain base: the subclass sets its own content or injects itself.
 */
public class BaseActivity extends AppCompatActivity {
}
