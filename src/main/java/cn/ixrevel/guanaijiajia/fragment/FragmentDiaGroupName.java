/*
 * Builds the dialog in code, with one EditText and two buttons. The caller chains
 * create().setOkCancelListener(...) and gets the result through that listener. Like any
 * AlertDialog button, OK also closes the dialog, so after an empty name the hint toast shows and
 * the dialog is already gone.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;

/**
 * Asks for the name of a new group. OK hands the trimmed name on; an empty name only shows the hint.
 */
public class FragmentDiaGroupName extends DialogFragment {

    /**
     * Callbacks for the two buttons; okClick only ever receives a non-empty, trimmed name.
     */
    public interface OkCancelListener {
        void okClick(String content);

        void cancelClick();
    }

    /**
     * Held only as a field, not in the arguments, so a dialog rebuilt by the framework has none
     * and its buttons then call nothing.
     */
    private OkCancelListener okCancelListener;

    public static FragmentDiaGroupName create() {
        return new FragmentDiaGroupName();
    }

    /**
     * Returns this so it chains straight after create().
     */
    public FragmentDiaGroupName setOkCancelListener(OkCancelListener okCancelListener) {
        this.okCancelListener = okCancelListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Single line keeps the name on one line, so Enter does not insert a line break.
        final EditText et_name = new EditText(getActivity());
        et_name.setSingleLine(true);
        et_name.setHint(R.string.group_name_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.group_name_title)
                .setView(et_name)
                .setPositiveButton(R.string.prompt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes a name of only spaces count as empty, for example "   "
                        // becomes "".
                        String name = et_name.getText().toString().trim();
                        // Empty name: show the hint as a toast and skip the listener.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(getActivity(), R.string.group_name_hint, Toast.LENGTH_SHORT).show();
                        } else if (okCancelListener != null) {
                            okCancelListener.okClick(name);
                        }
                    }
                })
                .setNegativeButton(R.string.prompt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button reports a cancel; closing with back or an
                        // outside touch calls neither method.
                        if (okCancelListener != null) {
                            okCancelListener.cancelClick();
                        }
                    }
                })
                .create();
    }
}
