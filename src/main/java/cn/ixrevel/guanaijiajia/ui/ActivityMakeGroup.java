package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ContactAdapter;
import cn.ixrevel.guanaijiajia.inner.PinyinComparator;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Invites friends into the group of extra "ecGroup": the friends are ticked in the list (members
 * already in it stay ticked), toolbar_right sends the invitation and the group chat opens.
 */
@ContentView(R.layout.activity_make_group)
public class ActivityMakeGroup extends ActivityBase {
    @ViewInject(R.id.lv_contact)
    ListView lv_contact;
    private ECGroup ecGroup;
    private ArrayList<ECContacts> contacts;
    private ContactAdapter adapter;
    private boolean inviting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ecGroup = getIntent().getParcelableExtra("ecGroup");
        setToolbar_title(ecGroup.getName());
        toolbar_right.setText(R.string.dialog_btn_confim);
        toolbar_right.setVisibility(View.VISIBLE);
        enable(false);

        contacts = ContactSqlManager.getContactsFriend();
        List<String> members = GroupSqlManager.getGroupMembers(ecGroup.getGroupId());
        for (ECContacts contact : contacts) {
            contact.inner = members.contains(contact.getContactid());
        }
        Collections.sort(contacts, new PinyinComparator());
        lv_contact.setAdapter(adapter = new ContactAdapter(this, R.layout.item_contact_list, contacts, true));
        EventBus.getDefault().register(this);
    }

    // posted by ContactAdapter on each tick; the button works while at least one is ticked
    @Subscriber(tag = "ActivityMakeGroup_enable")
    private void enable(boolean enable) {
        boolean on = enable && adapter != null && !adapter.getChecked().isEmpty();
        toolbar_right.setEnabled(on);
        toolbar_right.setAlpha(on ? 1f : 0.5f);
    }

    @Event(R.id.toolbar_right)
    private void invite(View view) {
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if (inviting || groupManager == null) return;
        inviting = true;
        List<String> checked = adapter.getChecked();
        String[] members = new String[checked.size()];
        for (int i = 0; i < members.length; i++) {
            members[i] = contacts.get(Integer.parseInt(checked.get(i))).getContactid();
        }
        groupManager.inviteJoinGroup(ecGroup.getGroupId(), members, new ECGroupManager.OnInviteJoinGroupListener() {
            @Override
            public void onInviteJoinGroupComplete(ECError error, String groupId, String[] members) {
                inviting = false;
                if (error.errorCode == 200) {
                    CCPAppManager.startChattingAction(ActivityMakeGroup.this, ecGroup.getGroupId(), ecGroup.getName());
                    finish();
                } else {
                    showToast(getString(R.string.make_group_invite_fail, error.errorCode));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
