package jd.cdyjy.mommywant.util;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * DatePicker 的可选日期范围设置。
 */
public class DatePickerUtils {

    /**
     * DatePicker refuses a minimum after the date it shows, so "today" starts one second back.
     */
    private static final long SLACK = 1000;

    public static void setMinToToday(DatePicker datePicker) {
        datePicker.setMinDate(System.currentTimeMillis() - SLACK);
    }

    public static void setMaxToToday(DatePicker datePicker) {
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    public static void setMaxToNextYear(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Minimum date from fields; month is 1-based (2000, 1, 1 is 1 January 2000).
     */
    public static void setMinDateFields(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        datePicker.setMinDate(calendar.getTimeInMillis());
    }
}
