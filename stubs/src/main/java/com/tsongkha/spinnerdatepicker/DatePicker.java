// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker), which is not served here.
// A FrameLayout holding a framework android.widget.DatePicker that does the work.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {

    private final android.widget.DatePicker picker;

    public DatePicker(Context context) {
        super(context);
        picker = new android.widget.DatePicker(context);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        picker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void setMinDate(long minDate) {
        picker.setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        picker.setMaxDate(maxDate);
    }

    public int getYear() {
        return picker.getYear();
    }

    /** Zero-based month, as in the real picker. */
    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}
