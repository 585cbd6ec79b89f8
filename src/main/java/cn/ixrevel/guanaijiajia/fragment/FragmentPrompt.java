/*
 * Simple two-button prompt keyed by a tag. The tag lives in the arguments Bundle, so it survives
 * the dialog being rebuilt, while the listener is a plain field and does not.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.ixrevel.guanaijiajia.R;

/**
 * OK/cancel prompt whose text comes from its tag: 0 asks to clear the cache, 1 offers the new
 * version. Both buttons report the tag to the listener.
 */
public class FragmentPrompt extends DialogFragment {

    /**
     * Both methods receive the tag the dialog was created with, so one listener can serve several
     * prompts.
     */
    public interface PromptClickListener {
        void okClick(int tag);

        void cancelClick(int tag);
    }

    /**
     * Optional; with none set, both buttons just close the dialog.
     */
    private PromptClickListener promptClickListener;

    /**
     * Only tag 0 gets the clear-cache text; any other value, for example 5, shows the new-version
     * text.
     */
    public static FragmentPrompt create(int tag) {
        FragmentPrompt fragment = new FragmentPrompt();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPromptClickListener(PromptClickListener promptClickListener) {
        this.promptClickListener = promptClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once per build and captured by both click handlers.
        final int tag = getArguments().getInt("tag");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.prompt_title)
                .setMessage(tag == 0 ? R.string.prompt_clear_cache : R.string.prompt_new_version)
                .setPositiveButton(R.string.prompt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (promptClickListener != null) {
                            promptClickListener.okClick(tag);
                        }
                    }
                })
                .setNegativeButton(R.string.prompt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (promptClickListener != null) {
                            promptClickListener.cancelClick(tag);
                        }
                    }
                })
                .create();
    }
}
