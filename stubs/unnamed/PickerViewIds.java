/*
 * Stand-in for the view ids of Android-PickerView's layouts (a library that no registry serves);
 * the layouts are layout_basepickerview and pickerview_time.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

public final class PickerViewIds {
    public static final int outmost_container = R.id.outmost_container;
    public static final int content_container = R.id.content_container;
    public static final int rv_topbar = R.id.rv_topbar;
    public static final int btnCancel = R.id.btnCancel;
    public static final int tvTitle = R.id.tvTitle;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int timepicker = R.id.timepicker;
    public static final int year = R.id.year;
    public static final int month = R.id.month;
    public static final int day = R.id.day;
    public static final int hour = R.id.hour;
    public static final int min = R.id.min;
    public static final int second = R.id.second;
}
