/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) chat screen: the stored messages of
 * one session (a contact or a group) and a send box that sends through ECChatManager; a group's
 * chat offers its QR code page (OverrideSDKManager.claMakeEwm).
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.OverrideSDKManager;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.storage.OnMessageChange;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ChattingActivity extends Activity implements OnMessageChange {
    /** The session: a contact's IM account or a group id. */
    public static final String RECIPIENTS = "recipients";
    /** The name to show; looked up in the stores when empty. */
    public static final String CONTACT_USER = "contact_user";

    private String sessionId;
    private ArrayAdapter<ECMessage> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(RECIPIENTS);
        String name = getIntent().getStringExtra(CONTACT_USER);
        ECGroup group = GroupSqlManager.getECGroup(sessionId);
        if (group != null && TextUtils.isEmpty(name)) {
            name = group.getName();
        } else if (group == null && !TextUtils.isEmpty(name)) {
            // Keeps the name for the conversation list; a stored contact stays as it is.
            ECContacts contact = new ECContacts(sessionId);
            contact.setNickname(name);
            ContactSqlManager.insertContact(contact, 0, false);
        } else if (group == null) {
            ECContacts contact = ContactSqlManager.getContact(sessionId);
            if (contact != null) {
                name = TextUtils.isEmpty(contact.getRemarkName()) ? contact.getNickname() : contact.getRemarkName();
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView(this, TextUtils.isEmpty(name) ? sessionId : name));
        if (group != null && OverrideSDKManager.claMakeEwm != null) {
            // a group's QR code, on the page the app set for it
            final String groupName = name;
            TextView code = new TextView(this);
            code.setPadding(20, 20, 20, 20);
            code.setText(R.string.ec_group_qr_code);
            code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChattingActivity.this, OverrideSDKManager.claMakeEwm)
                            .putExtra("type", 1).putExtra("groupId", sessionId).putExtra("name", groupName));
                }
            });
            root.addView(code);
        }
        ListView list = new ListView(this);
        list.setStackFromBottom(true);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<ECMessage>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ECMessage message = getItem(position);
                row.setText(message.getBody().getMessage());
                row.setGravity(Gravity.CENTER_VERTICAL | (TextUtils.equals(message.getForm(), ECDevice.getUserId())
                        ? Gravity.END : Gravity.START));
                return row;
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint(R.string.ec_chatting_hint);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText(R.string.ec_chatting_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    /** The title bar of the stand-in's screens. */
    public static TextView titleView(Context context, String title) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(18);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(context.getResources().getColor(R.color.red_btn_color_normal));
        tv.setText(title);
        return tv;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        ECChatManager manager = ECDevice.getECChatManager();
        if (manager == null) {
            Toast.makeText(this, R.string.ec_chatting_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(sessionId);
        message.setBody(new ECTextMessageBody(text));
        manager.sendMessage(message, null);
        IMessageSqlManager.insertIMessage(message);
        input.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
        IMessageSqlManager.registerMsgObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(this);
    }

    @Override
    public void onChanged(String session) {
        if (TextUtils.equals(session, sessionId)) {
            reload();
        }
    }

    private void reload() {
        adapter.clear();
        adapter.addAll(IMessageSqlManager.queryIMessages(sessionId));
    }
}
