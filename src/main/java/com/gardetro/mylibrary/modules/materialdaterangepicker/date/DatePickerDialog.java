/*
 * Shows a dialog fragment with two spinner date pickers stacked in a scroll view, one for the
 * start of a range and one for its end. Callers set the dates, the titles and an optional minimum
 * through newInstance or initialize and the setters before the dialog is built, because
 * onCreateDialog reads those fields once, when it creates the pickers. Pressing confirm reads both
 * pickers and passes all six values to the listener; cancel only closes the dialog.
 */
package com.gardetro.mylibrary.modules.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期范围选择对话框: a start and an end date picker, built in code, one above the other. Months
 * are 0-based as in Calendar. Confirming reports both dates to the listener.
 */
public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private int mStartYear, mStartMonth, mStartDay;
    private int mEndYear, mEndMonth, mEndDay;
    /**
     * Default titles; setStartTitle and setEndTitle only take effect if called before
     * onCreateDialog.
     */
    private String startTitle = "开始日期";
    private String endTitle = "结束日期";
    /**
     * null means no lower limit.
     */
    private Calendar mMinDate;

    public DatePickerDialog() {
    }

    /**
     * Start and end both begin at the given date.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize(callBack, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
        return dialog;
    }

    /**
     * Stores the range as given, without checking that the end falls after the start.
     */
    public void initialize(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
                           int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        mCallBack = callBack;
        mStartYear = year;
        mStartMonth = monthOfYear;
        mStartDay = dayOfMonth;
        mEndYear = yearEnd;
        mEndMonth = monthOfYearEnd;
        mEndDay = dayOfMonthEnd;
    }

    public void setStartTitle(String startTitle) {
        this.startTitle = startTitle;
    }

    public void setEndTitle(String endTitle) {
        this.endTitle = endTitle;
    }

    /**
     * Neither picker goes before this day.
     */
    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Holo theme gives the compact spinner pickers, so both fit in one dialog.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Start is added before end, so it appears on top.
        final DatePicker startPicker = addPicker(layout, startTitle, mStartYear, mStartMonth, mStartDay);
        final DatePicker endPicker = addPicker(layout, endTitle, mEndYear, mEndMonth, mEndDay);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        // Built with the activity rather than the Holo wrapper, so the dialog frame keeps the
        // app's theme while the pickers inside use Holo.
        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus makes a spinner commit text the user typed but has not
                        // confirmed, so the values read next match what is shown.
                        startPicker.clearFocus();
                        endPicker.clearFocus();
                        // With no listener set, confirm just closes the dialog.
                        if (mCallBack != null) {
                            mCallBack.onDateSet(DatePickerDialog.this,
                                    startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                                    endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private DatePicker addPicker(LinearLayout layout, String title, int year, int month, int day) {
        TextView tv = new TextView(layout.getContext());
        tv.setText(title);
        // 12dp in pixels, e.g. 24 at density 2.0; the zero bottom padding keeps each title right
        // above its picker.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, 0);
        layout.addView(tv);
        DatePicker picker = new DatePicker(layout.getContext());
        // Only the spinners are shown, not the calendar grid, which keeps each picker short.
        picker.setCalendarViewShown(false);
        if (mMinDate != null) {
            picker.setMinDate(mMinDate.getTimeInMillis());
        }
        // The month is 0-based, so month 11 with day 31 selects December 31.
        picker.updateDate(year, month, day);
        layout.addView(picker);
        return picker;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }
}
