/*
 * Compares and formats millisecond timestamps for display, using the device's default calendar,
 * time zone and locale. Several methods cut a calendar back to local midnight so that they can
 * compare days rather than instants. Server time is the device clock plus a stored offset in
 * seconds, and isWithinNextDay builds on it. TimeFormat supplies patterns from app string
 * resources and falls back to built-in patterns when no context is available.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.AppPreferences;

public final class DateTimeUtils {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Non-positive values count as unset, and then the result is always true; otherwise it is a
     * strict comparison. Example: (5, 0) gives true, (5, 5) gives false, (4, 5) gives true.
     */
    public static boolean isBeforeOrUnset(long ourMs, long iMs) {
        if (ourMs > 0L && iMs > 0L) {
            return ourMs < iMs;
        } else {
            return true;
        }
    }

    /**
     * Compares the calendar year and day-of-year in the default time zone, so 23:59 and 00:01 on
     * the next day are different days. A non-positive timestamp always gives false.
     */
    public static boolean isSameDay(long ts1, long ts2) {
        if (ts1 > 0L && ts2 > 0L) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(ts1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(ts2);
            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

    public static String formatTimestamp(long timestamp, TimeFormat timeFormat) {
        return formatDate(new Date(timestamp), timeFormat);
    }

    public static String formatDate(Date date, TimeFormat timeFormat) {
        // The pattern is looked up again on each call and a new formatter is built, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf =
                new SimpleDateFormat(timeFormat.getValue(), Locale.getDefault());
        return sdf.format(date);
    }

    public static long getServerTimeMillis(Context context) {
        long currentTime = System.currentTimeMillis();
        AppPreferences preferences = AppPreferences.getInstance(context);
        // The stored offset is in seconds; an offset of -30 gives a result 30,000 ms behind the
        // device clock.
        return currentTime + 1000L * preferences.getTimeOffset();
    }

    /**
     * Chooses coarser output for older timestamps: H:mm for today, the localized "yesterday"
     * string, then M-d within this year, then the YEAR_MONTH_DAY_DASH pattern.
     */
    public static String formatChatTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        Calendar calendar2 = Calendar.getInstance();
        // calendar2 becomes today's local midnight; the later tiers copy it rather than reading
        // the clock again.
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        // The check is strictly after, so a timestamp at exactly midnight falls to the yesterday
        // tier; future timestamps also land here. Example: 09:05 today gives "9:05".
        if (calendar.after(calendar2)) { // 今天内
            return String.format(Locale.US, "%d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else { // 今天第1秒前

            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(calendar2.getTime()); // 今天00:00:00.000
            // Yesterday's midnight; like the check above, exactly 00:00:00.000 yesterday drops to
            // the next tier.
            calendar3.add(Calendar.DAY_OF_MONTH, -1);
            if (calendar.after(calendar3)) { // 昨天内
                return AppContext.getContext().getString(R.string.date_yesterday);
            }

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(calendar2.getTime()); // 今年
            // January 1 of the current year at midnight.
            calendar1.set(Calendar.MONTH, 0);
            calendar1.set(Calendar.DAY_OF_MONTH, 1);
            if (calendar.after(calendar1)) { // 今年内，小于昨天
                // Month and day are not zero-padded: 7 March gives "3-7".
                return String.format(
                        Locale.US,
                        "%d-%d",
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            }

            return formatTimestamp(timestamp, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH);
        }
    }

    /**
     * 把秒格式化成 3:08:12 或 08:12。
     */
    public static String formatDuration(int duration) {
        // Example: 11292 seconds gives 3:08:12, and 492 seconds gives 08:12; hours are not padded
        // but minutes and seconds are.
        if (duration >= 3600) {
            return String.format(Locale.US, "%1$d:%2$02d:%3$02d", duration / 3600, duration % 3600 / 60, duration % 60);
        } else {
            return String.format(Locale.US, "%1$02d:%2$02d", duration / 60, duration % 60);
        }
    }

    /**
     * 判断 timestamp 是否晚于服务器当前时间，且不晚于明天。
     */
    public static boolean isWithinNextDay(Context context, long timestamp) {
        // Non-positive timestamps and those at or before server time are rejected before any
        // calendar work.
        if (timestamp <= 0) return false;

        long serverTime = getServerTimeMillis(context);
        if (serverTime >= timestamp) return false;

        Calendar serverDate = Calendar.getInstance();
        serverDate.setTimeInMillis(serverTime);
        serverDate.set(Calendar.HOUR_OF_DAY, 0);
        serverDate.set(Calendar.MINUTE, 0);
        serverDate.set(Calendar.SECOND, 0);
        serverDate.set(Calendar.MILLISECOND, 0);
        Calendar certainDate = Calendar.getInstance();
        certainDate.setTimeInMillis(timestamp);
        certainDate.set(Calendar.HOUR_OF_DAY, 0);
        certainDate.set(Calendar.MINUTE, 0);
        certainDate.set(Calendar.SECOND, 0);
        certainDate.set(Calendar.MILLISECOND, 0);
        // Both instants are cut to local midnight, so a difference of at most one day accepts a
        // time later today or any time tomorrow.
        long duration = certainDate.getTimeInMillis() - serverDate.getTimeInMillis();
        return duration <= 24L * 3600L * 1000L;
    }

    /**
     * Patterns for formatDate; the comments show the fallback patterns, and resource strings take
     * their place when a context is available.
     */
    public enum TimeFormat {

        YEAR_MONTH_DAY_DASH   /* yyyy-MM-dd */,
        YEAR_MONTH_DAY        /* yyyy/MM/dd */,
        YEAR_MONTH_DAY_TXT,
        HOUR_MIN              /* HH:mm */,
        MONTH_DAY_MIN         /* MM/dd HH:mm */,
        MIN_DASH              /* yyyy-MM-dd HH:mm */,
        MIN                   /* yyyy/MM/dd HH:mm */,
        SECOND                /* yyyy/MM/dd HH:mm:ss */,
        MILLSECOND            /* yyyy/MM/dd HH:mm:ss.SSS */,
        MILLSECOND_FILE_NAME  /* yyyyMMdd_HHmmss_SSS */;

        public String getValue() {
            String timeFormat;
            Context context = AppContext.getContext();
            // Without an app context, every constant uses its hard-coded pattern.
            Resources resources = (context != null) ? context.getResources() : null;
            switch (this) {
                case YEAR_MONTH_DAY_DASH:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_ymd_dash) : "yyyy-MM-dd";
                    break;
                case YEAR_MONTH_DAY:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_ymd) : "yyyy/MM/dd";
                    break;
                case YEAR_MONTH_DAY_TXT:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_ymd_txt) : "yyyy-MM-dd";
                    break;
                case HOUR_MIN:
                    // HOUR_MIN, MONTH_DAY_MIN and MILLSECOND_FILE_NAME are never taken from
                    // resources.
                    timeFormat = "HH:mm";
                    break;
                case MONTH_DAY_MIN:
                    timeFormat = "MM/dd HH:mm";
                    break;
                case MIN:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_min) : "yyyy/MM/dd HH:mm";
                    break;
                case MIN_DASH:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_min_dash) : "yyyy-MM-dd HH:mm";
                    break;
                case SECOND:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_second) : "yyyy/MM/dd HH:mm:ss";
                    break;
                case MILLSECOND:
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_millsecond) : "yyyy/MM/dd HH:mm:ss.SSS";
                    break;
                case MILLSECOND_FILE_NAME:
                    timeFormat = "yyyyMMdd_HHmmss_SSS";
                    break;
                default:
                    // Every constant has its own case, so this branch runs only if a constant is
                    // added without one.
                    timeFormat = (resources != null) ? resources.getString(R.string.time_format_ymd) : "yyyy/MM/dd";
                    Logger2.log("P51", "time format is not matched!");
                    break;
            }
            return timeFormat;
        }
    }
}
