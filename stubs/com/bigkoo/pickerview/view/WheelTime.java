/*
 * Stand-in for Android-PickerView's WheelTime, the wheel set of its time picker (a library that no registry
 * serves): the six wheels (year to second), their range, and the time they show.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.IntRangeList;
import unnamed.LunarCalendarUtil;

public final class WheelTime {

    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public View view;
    public boolean[] type;
    public int gravity;
    public int textSize;
    public boolean lunar;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    public int currentYear;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;

    public void applyTextSize() {
        yearWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        dayWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minuteWheel.setTextSize(textSize);
        secondWheel.setTextSize(textSize);
    }

    /** Narrows the wheels to the given bounds; a null bound keeps that end as it is. */
    public void setRange(Calendar start, Calendar end) {
        if (start != null) {
            startYear = start.get(Calendar.YEAR);
            startMonth = start.get(Calendar.MONTH) + 1;
            startDay = start.get(Calendar.DAY_OF_MONTH);
        }
        if (end != null) {
            endYear = end.get(Calendar.YEAR);
            endMonth = end.get(Calendar.MONTH) + 1;
            endDay = end.get(Calendar.DAY_OF_MONTH);
        }
    }

    /** The time the wheels show; a lunar date is turned into its solar day. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = valueOf(hourWheel);
        int minute = valueOf(minuteWheel);
        int second = valueOf(secondWheel);
        if (lunar) {
            int year = startYear + yearWheel.getCurrentItem();
            int index = monthWheel.getCurrentItem();
            int leap = LunarCalendarUtil.leapMonth(year);
            boolean isLeap = leap != 0 && index == leap;
            int month = leap != 0 && index >= leap ? index : index + 1;
            calendar.setTime(LunarCalendarUtil.toSolar(year, month, dayWheel.getCurrentItem() + 1, isLeap).getTime());
        } else {
            calendar.set(valueOf(yearWheel), valueOf(monthWheel) - 1, valueOf(dayWheel));
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static int valueOf(WheelView wheel) {
        return ((Integer) wheel.getAdapter().getItem(wheel.getCurrentItem())).intValue();
    }

    /**
     * Fills the day wheel for a solar month with firstDay..lastDay, lastDay cut to the month's
     * length (longMonths and shortMonths hold the 31- and 30-day months as strings), and keeps the
     * selection inside it.
     */
    public static void refreshDays(WheelTime views, int year, int month, int firstDay, int lastDay, List longMonths, List shortMonths) {
        int current = views.dayWheel.getCurrentItem();
        int length;
        if (longMonths.contains(String.valueOf(month))) {
            length = 31;
        } else if (shortMonths.contains(String.valueOf(month))) {
            length = 30;
        } else {
            length = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        }
        int last = Math.min(lastDay, length);
        views.dayWheel.setAdapter(new IntRangeList(firstDay, last));
        int max = views.dayWheel.getAdapter().size2() - 1;
        if (current > max) {
            views.dayWheel.setCurrentItem(max);
        }
    }
}
