/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) app manager: the IM user of this
 * device, the context the IM stores use, and the way into the chat screen.
 */
package com.yuntongxun.ecdemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

public class CCPAppManager {
    private static ClientUser clientUser;
    private static Context context;

    public static ClientUser getClientUser() {
        return clientUser;
    }

    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }

    /** The application set in OverrideSDKManager, else the last context handed in here. */
    public static Context getContext() {
        if (OverrideSDKManager.application != null) {
            return OverrideSDKManager.application.getApplicationContext();
        }
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void startChattingAction(Context ctx, String contactId, String name) {
        startChattingAction(ctx, contactId, name, false);
    }

    public static void startChattingAction(Context ctx, String contactId, String name, boolean clearTop) {
        setContext(ctx);
        Intent intent = new Intent(ctx, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, contactId);
        intent.putExtra(ChattingActivity.CONTACT_USER, name);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** A customer-service chat is a chat with the service's number. */
    public static void startCustomerServiceAction(Context ctx, String number) {
        startChattingAction(ctx, number, null);
    }
}
