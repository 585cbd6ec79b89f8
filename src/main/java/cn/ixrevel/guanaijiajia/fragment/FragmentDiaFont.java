package cn.ixrevel.guanaijiajia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.simple.eventbus.EventBus;

/**
 * Font size chooser: standard (type 0) or large (type 1). A new choice is saved for the user and
 * "recreate_activity" is posted so the settings screen redraws at the new size.
 */
public class FragmentDiaFont extends DialogFragment {

    public static FragmentDiaFont create() {
        return new FragmentDiaFont();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int current = SpUtils.getFontType();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.font_size_title)
                .setSingleChoiceItems(R.array.font_size_types, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which != current) {
                            SpUtils.saveFontType(which);
                            EventBus.getDefault().post("" + which, "recreate_activity");
                        }
                    }
                })
                .setNegativeButton(R.string.prompt_cancel, null)
                .create();
    }
}
