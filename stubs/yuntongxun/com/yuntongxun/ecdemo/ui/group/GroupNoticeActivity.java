/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) group notice screen: the messages of the notice session. */
package com.yuntongxun.ecdemo.ui.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;

public class GroupNoticeActivity extends Activity {
    /** The session that group notices come in. */
    public static final String NOTICE_SESSION = "10089";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ChattingActivity.titleView(this, getString(R.string.ec_group_notice_title)));
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.ec_group_notice_empty);
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (ECMessage message : IMessageSqlManager.queryIMessages(NOTICE_SESSION)) {
            adapter.add(message.getBody().getMessage());
        }
        list.setAdapter(adapter);
        setContentView(root);
    }
}
