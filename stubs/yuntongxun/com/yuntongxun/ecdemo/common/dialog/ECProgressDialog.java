/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) progress dialog. */
package com.yuntongxun.ecdemo.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, int resId) {
        super(context);
        setMessage(context.getString(resId));
    }
}
