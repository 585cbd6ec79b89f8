/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): creating groups and inviting members in this process. */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecsdk.im.ECGroup;

public class ECGroupManager {

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    private static long lastId;

    /** Gives the group a new id starting with "g" and reports it created. */
    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        synchronized (ECGroupManager.class) {
            lastId = Math.max(lastId + 1, System.currentTimeMillis());
            group.setGroupId("g" + lastId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateGroupComplete(new ECError(200), group);
            }
        });
    }

    /** Adds the IM accounts to the group's members (kept in the group store) and reports it done. */
    public void inviteJoinGroup(final String groupId, final String[] members, final OnInviteJoinGroupListener listener) {
        GroupSqlManager.insertGroupMembers(groupId, members);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInviteJoinGroupComplete(new ECError(200), groupId, members);
            }
        });
    }
}
