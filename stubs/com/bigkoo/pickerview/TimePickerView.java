/*
 * Stand-in for the Android-PickerView library's date picker: year, month and day wheels in a
 * bottom dialog; confirm hands the chosen date (at 00:00) to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {

    /** The wheels shown: only year, month and day are used. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnTimeSelectListener timeSelectListener;
    private boolean cyclic;

    public TimePickerView(Context context, Type type) {
        super(context);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(dayUpdater);
        month.setOnValueChangedListener(dayUpdater);
        Calendar now = Calendar.getInstance();
        setRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);
        setTime(now.getTime());
    }

    /** Limits the year wheel to startYear..endYear. */
    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        updateDays();
    }

    /** Selects the date; a year outside the range selects the nearest end of it. */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int y = Math.max(year.getMinValue(), Math.min(year.getMaxValue(), c.get(Calendar.YEAR)));
        year.setValue(y);
        month.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(Math.min(day.getMaxValue(), c.get(Calendar.DAY_OF_MONTH)));
    }

    /** Lets each wheel wrap round from its last value to its first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        applyCyclic();
    }

    /** Older NumberPickers reset wrapping when their range changes, so it is set again after. */
    private void applyCyclic() {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    /** The day wheel ends at the length of the chosen month (28 to 31). */
    private void updateDays() {
        Calendar first = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
        applyCyclic();
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue());
            timeSelectListener.onTimeSelect(c.getTime());
        }
    }
}
