// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves: a plain dialog with the platform DatePicker, limited to the year range, that reports the
// picked date to the listener when OK is pressed.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Each show builds a new DatePicker bounded by 1 January of startYear and 31 December of endYear.
 * OK stores the picked day at local midnight, reports it and makes it the next starting date.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private int startYear = 1900;
    private int endYear = 2100;
    private Date time = new Date();
    private String title;
    private boolean cancelable;
    private OnTimeSelectListener listener;

    /**
     * The type is ignored; only a date is picked.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The platform DatePicker's wheels never wrap, so this is kept for the callers only. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        Calendar c = Calendar.getInstance();
        c.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(c.getTimeInMillis());
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(c.getTimeInMillis());
        c.setTime(time);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(context).setTitle(title).setView(picker).setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        time = picked.getTime();
                        if (listener != null) listener.onTimeSelect(time);
                    }
                }).show();
    }
}
