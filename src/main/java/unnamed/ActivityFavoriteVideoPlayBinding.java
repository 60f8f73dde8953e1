package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.List;

/**
 * Serves several callers: the time picker's month wheel listener (a new month refills the day
 * wheel with that month's days inside the picker's range) and the favourite video screen's views.
 */
public final class ActivityFavoriteVideoPlayBinding implements IndexListener {
    public final WheelTime wheels;
    /** The 31-day months, as strings. */
    public final List longMonths;
    /** The 30-day months, as strings. */
    public final List shortMonths;

    public final ConstraintLayout rootLayout;
    public final View jzvdVideoView;
    public final ConstraintLayout videoViewLayout;

    public ActivityFavoriteVideoPlayBinding(WheelTime wheels, List longMonths, List shortMonths) {
        this.wheels = wheels;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
        this.rootLayout = null;
        this.jzvdVideoView = null;
        this.videoViewLayout = null;
    }

    public ActivityFavoriteVideoPlayBinding(ConstraintLayout rootLayout, View jzvdVideoView, ConstraintLayout videoViewLayout) {
        this.wheels = null;
        this.longMonths = null;
        this.shortMonths = null;
        this.rootLayout = rootLayout;
        this.jzvdVideoView = jzvdVideoView;
        this.videoViewLayout = videoViewLayout;
    }

    /**
     * In the range's first year the month wheel starts at startMonth, else at 1. startDay limits
     * only the range's first month and endDay only its last; other months get 1..31, cut to their
     * length.
     */
    @Override
    public void onIndexChanged(int index) {
        WheelTime views = wheels;
        int year = views.currentYear;
        boolean firstYear = year == views.startYear;
        boolean lastYear = year == views.endYear;
        int month = firstYear ? views.startMonth + index : index + 1;
        int firstDay = firstYear && month == views.startMonth ? views.startDay : 1;
        int lastDay = lastYear && month == views.endMonth ? views.endDay : 31;
        WheelTime.refreshDays(views, year, month, firstDay, lastDay, longMonths, shortMonths);
    }
}
