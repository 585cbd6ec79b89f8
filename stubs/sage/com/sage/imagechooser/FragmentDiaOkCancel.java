// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: a confirm dialog with a title (none when empty), a message and OK / cancel buttons; OK
// runs the listener, both close the dialog.
package com.sage.imagechooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

public class FragmentDiaOkCancel extends DialogFragment {

    private View.OnClickListener listener;

    public static FragmentDiaOkCancel create(String title, String msg) {
        return create(title, msg, null, null);
    }

    /** An empty button text gives the plain OK / cancel text. */
    public static FragmentDiaOkCancel create(String title, String msg, String ok, String cancel) {
        FragmentDiaOkCancel fragment = new FragmentDiaOkCancel();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("ok", TextUtils.isEmpty(ok) ? "确定" : ok);
        args.putString("cancel", TextUtils.isEmpty(cancel) ? "取消" : cancel);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDiaOkCancel setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("msg"))
                .setNegativeButton(args.getString("cancel"), null)
                .setPositiveButton(args.getString("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                });
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        return builder.create();
    }
}
