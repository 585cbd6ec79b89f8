package cn.ixrevel.libmentality.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.libmentality.R;

/**
 * Base screen: the layout of getLayoutID() with the title bar it includes (toolbar, toolbar_left
 * as back, toolbar_title, toolbar_right). With hasToolBar the toolbar is also the action bar.
 */
public abstract class ActivityBase extends AppCompatActivity {
    public boolean hasToolBar = true;
    public Toolbar toolbar;
    public View toolbar_left;
    public TextView toolbar_title;
    public TextView toolbar_right;
    public Context context;

    public abstract int getLayoutID();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initContent();
    }

    protected void initContent() {
        setContentView(getLayoutID());
        // the module's screens show the right-hand action once they give it a text
        if (toolbar_right != null) {
            toolbar_right.setText(null);
            toolbar_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // bound here, before a subclass binds its own clicks on the same views
        toolbar = findViewById(R.id.toolbar);
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_right = findViewById(R.id.toolbar_right);
        if (hasToolBar && toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (toolbar_left != null) {
            toolbar_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setToolbar_title(int resId) {
        if (toolbar_title != null) toolbar_title.setText(resId);
    }

    public void setToolbar_title(String title) {
        if (toolbar_title != null) toolbar_title.setText(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
