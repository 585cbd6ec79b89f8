package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.Util;

import org.xutils.x;

/**
 * Base screen of the app: the layout comes from @ContentView and views from xUtils injection;
 * the title bar is the library base's.
 */
public class ActivityBase extends cn.ixrevel.libmentality.ui.ActivityBase {

    @Override
    public int getLayoutID() {
        return 0;
    }

    @Override
    protected void initContent() {
        x.view().inject(this);
    }

    public void intent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The keyboard's search action hands the trimmed text to filterSearch.
     */
    public void initSearch(final EditText et_search) {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    public void filterSearch(String trim) {
    }

    public void showDG() {
        Util.showProgressFor(this, getString(R.string.base_loading));
    }

    public void closeDG() {
        Util.cancelProgressFor(this);
    }
}
