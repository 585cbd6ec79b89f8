// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
// serves: a plain dialog with one NumberPicker wheel over the items (shown by toString()) that
// reports the picked index to the listener when OK is pressed.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Each show builds a new wheel and dialog at the setSelectOptions index, clamped into range. OK
 * keeps the picked index for the next show and reports it as the first index, with 0 for the
 * others, unless the list is empty.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<?> items = new ArrayList<>();
    private boolean cyclic;
    private boolean cancelable;
    private String title;
    private int selected;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<?> items, boolean cyclic) {
        this.items = items;
        this.cyclic = cyclic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(names.length - 1, 0));
        wheel.setDisplayedValues(names.length > 0 ? names : null);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setValue(Math.min(Math.max(selected, 0), wheel.getMaxValue()));
        new AlertDialog.Builder(context).setTitle(title).setView(wheel).setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = wheel.getValue();
                        if (listener != null && items.size() > 0) listener.onOptionsSelect(selected, 0, 0);
                    }
                }).show();
    }
}
