// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker, a wheel picker): show() opens Android's
// DatePickerDialog within the set range and reports the picked date as zero-padded strings (year, month[, day]).
// Working replacement; the wheel's look (colours, divider, padding, weights) has no counterpart in the dialog
// and is only kept.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    /** Year and month only. */
    public static final int YEAR_MONTH = 1;
    private static final int YEAR_MONTH_DAY = 0;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private final int mode;
    private CharSequence titleText = "";
    private int submitTextColor;
    private int cancelTextColor;
    private int pressedTextColor;
    private int dividerColor;
    private int topLineColor;
    private int textColor;
    private int labelTextColor;
    private int topPadding;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar selected;
    private OnDatePickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        // The mode is stored but show() never reads it, so YEAR_MONTH still opens a dialog that
        // asks for a day, unlike the library, which hides the day wheel in that mode.
        this.mode = mode;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public int getSubmitTextColor() {
        return submitTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public int getTopLineColor() {
        return topLineColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        rangeStart = date(startYear, startMonth, startDay);
    }

    public void setRangeStart(int startYear, int startMonth) {
        rangeStart = date(startYear, startMonth, 1);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        rangeEnd = date(endYear, endMonth, endDay);
    }

    /** The end of the range is the last day of that month. */
    public void setRangeEnd(int endYear, int endMonth) {
        Calendar end = date(endYear, endMonth, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        rangeEnd = end;
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = date(year, month, day);
    }

    public void setSelectedItem(int year, int month) {
        selected = date(year, month, 1);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    /** Months are 1-based, as the callers give them. */
    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    public void show() {
        Calendar initial = selected != null ? (Calendar) selected.clone() : Calendar.getInstance();
        if (rangeStart != null && initial.before(rangeStart)) {
            initial = (Calendar) rangeStart.clone();
        }
        if (rangeEnd != null && initial.after(rangeEnd)) {
            initial = (Calendar) rangeEnd.clone();
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            String y = String.format(Locale.US, "%04d", year);
            String m = String.format(Locale.US, "%02d", month + 1);
            String d = String.format(Locale.US, "%02d", dayOfMonth);
            // Dispatch goes by listener type alone: a year-month listener gets the year and month,
            // and the day chosen in the dialog is dropped.
            if (onDatePickListener instanceof OnYearMonthDayPickListener) {
                ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(y, m, d);
            } else if (onDatePickListener instanceof OnYearMonthPickListener) {
                ((OnYearMonthPickListener) onDatePickListener).onDatePicked(y, m);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (rangeStart != null) {
            dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
        }
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        if (titleText != null && titleText.length() > 0) {
            dialog.setTitle(titleText);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // Only the dialog's two buttons take these colours, after show(); a colour of 0 leaves the
        // theme's. The other colours set above are never applied.
        colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitTextColor);
        colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelTextColor);
    }

    private static void colorButton(Button button, int color) {
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}
