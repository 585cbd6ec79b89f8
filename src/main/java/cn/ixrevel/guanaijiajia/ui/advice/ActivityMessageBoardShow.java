/*
 * Hosts a FragmentMsgBoardShow for the single MessageHistoryItem passed in the intent's "data"
 * extra, under the message-board title.
 */
package cn.ixrevel.guanaijiajia.ui.advice;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.MessageHistoryItem;
import cn.ixrevel.guanaijiajia.fragment.FragmentMsgBoardShow;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)
public class ActivityMessageBoardShow extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_message_board);
        try {
            MessageHistoryItem item = (MessageHistoryItem) getIntent().getSerializableExtra("data");
            // The fragment is added only on first creation, because after a restore the fragment
            // manager already holds it and a second replace would rebuild it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.base_container, FragmentMsgBoardShow.create(item), "FragmentMsgHistory")
                        .commit();
            }
        } catch (Exception e) {
            // A failing cast or fragment setup closes the screen instead of leaving it empty.
            e.printStackTrace();
            finish();
        }
    }
}
