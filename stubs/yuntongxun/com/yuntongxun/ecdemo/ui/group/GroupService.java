/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) group service: keeps a group's message rule. */
package com.yuntongxun.ecdemo.ui.group;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroupOption;

public class GroupService {

    public interface GroupOptionCallback {
        void onComplete(String groupId);

        void onError(ECError error);
    }

    /** NORMAL turns the group's notice on, SILENCE off. */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback callback) {
        GroupSqlManager.updateGroupNotify(option.getGroupId(), option.getRule() == ECGroupOption.Rule.NORMAL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(option.getGroupId());
            }
        });
    }
}
