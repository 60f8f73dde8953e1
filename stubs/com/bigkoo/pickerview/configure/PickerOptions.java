/*
 * Stand-in for Android-PickerView's PickerOptions, the options of its time picker (a library that no registry
 * serves): what the caller sets before the picker dialog is built and shown.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public final class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = { true, true, true, false, false, false };
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;
    public String submitText;
    public String cancelText;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBackgroundColor = 0xFFF5F5F5;
    public int wheelBackgroundColor = 0xFFFFFFFF;
    public int centerTextColor = 0xFF2A2A2A;
    public boolean cyclic;
    public boolean cancelable = true;
    public boolean centerLabelOnly = true;
    public boolean isDialog;
    public int itemsVisibleCount = 9;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /** Where the picker is added when it is not a dialog. */
    public ViewGroup decorView;
}
