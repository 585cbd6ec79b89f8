package cn.ixrevel.guanaijiajia.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning loading dialog with a message.
 */
public class LoadingDiaLog extends ProgressDialog {

    public LoadingDiaLog(Context context, String msg) {
        super(context);
        setMessage(msg);
    }
}
