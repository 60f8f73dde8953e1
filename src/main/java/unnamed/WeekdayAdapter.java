/*
 * Supplies one header cell per weekday, starting at a chosen first day and wrapping past the
 * week's end. getItem and getView apply the same offset to turn a position into a Calendar
 * DAY_OF_WEEK value. getView writes that value into a shared calendar to look up the visible label
 * and a long-name content description.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class WeekdayAdapter extends BaseAdapter {

    // Narrow day names from Android 8.0 (API 26) on, short names before.
    public static final int DAY_NAME_STYLE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? Calendar.NARROW_FORMAT
                    : Calendar.SHORT;

    /**
     * Shared by every getView call, which overwrites its DAY_OF_WEEK before each lookup.
     */
    public final Calendar calendar = CalendarUtils.getCalendar(null);
    public final int daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
    public final int firstDayOfWeek;

    public WeekdayAdapter() {
        firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    /**
     * Expects a value from 1 to daysInWeek, because a single wrap subtraction cannot bring larger
     * values into range.
     */
    public WeekdayAdapter(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Override
    public Object getItem(int position) {
        if (position >= daysInWeek) {
            return null;
        }
        // With 7 days and first day 2, position 6 gives 8, which wraps to 1; positions of 7 or
        // more return null.
        int weekDay = position + firstDayOfWeek;
        return weekDay > daysInWeek ? weekDay - daysInWeek : weekDay;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // A recycled view is reused, and only a null convertView inflates a new cell.
        if (convertView == null) {
            textView =
                    (TextView)
                            LayoutInflater.from(parent.getContext())
                                    .inflate(MaterialLayoutIds.mtrl_calendar_day_of_week, parent, false);
        }
        int weekDay = position + firstDayOfWeek;
        if (weekDay > daysInWeek) {
            weekDay -= daysInWeek;
        }
        calendar.set(Calendar.DAY_OF_WEEK, weekDay);
        // The visible label uses the resources' configured locale, while the content description
        // below uses the default locale and the long name.
        textView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, DAY_NAME_STYLE,
                textView.getResources().getConfiguration().locale));
        textView.setContentDescription(String.format(parent.getContext().getString(
                MaterialStringIds.mtrl_picker_day_of_week_column_header),
                calendar.getDisplayName(
                        Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        return textView;
    }
}
