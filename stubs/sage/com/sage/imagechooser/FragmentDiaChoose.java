// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: a list dialog of the given items; a tap reports the item's index and the dialog's tag.
package com.sage.imagechooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class FragmentDiaChoose extends DialogFragment {

    public interface ChooseClickListener {
        void click(int index, int tag);
    }

    private ChooseClickListener mChooseListener;

    public static FragmentDiaChoose create(int tag, String[] items) {
        FragmentDiaChoose fragment = new FragmentDiaChoose();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putStringArray("items", items);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDiaChoose setmChooseListener(ChooseClickListener listener) {
        mChooseListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(getArguments().getStringArray("items"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mChooseListener != null) {
                            mChooseListener.click(which, getArguments().getInt("tag"));
                        }
                    }
                }).create();
    }
}
