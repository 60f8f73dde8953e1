/*
 * Parses iCalendar-style DATE or DATE-TIME strings into DateValue or DateTimeValue. The input is
 * YYYYMMDD, optionally followed by THHMMSS and Z, and fields are normalized through
 * DateTimeFields. A time without Z is treated as local to defaultTimeZone and shifted to UTC. To
 * do this, the date becomes a second count from its day number and is split back into calendar
 * fields. Those fields are read as a wall time in the zone to find its offset, and the negated
 * offset is added to the seconds before normalizing again.
 */
package unnamed;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcalDateParser {
    /**
     * The year takes four or more digits. The hour is limited to 00-23 and the minute and second
     * to 00-59. The time part and its trailing Z are both optional.
     */
    public static final Pattern DATE_TIME_PATTERN =
            Pattern.compile("(\\d{4,})(\\d\\d)(\\d\\d)(?:T([0-1]\\d|2[0-3])([0-5]\\d)([0-5]\\d)(Z)?)?");
    public static final Pattern FOLDING_PATTERN = Pattern.compile("(?:\\r\\n?|\\n)[ \t]");

    public static DateValue parseDateTime(String str, TimeZone defaultTimeZone) throws ParseException {
        Matcher matcher = DATE_TIME_PATTERN.matcher(str);
        if (!matcher.matches()) {
            // The error offset is always 0, and the whole input becomes the message.
            throw new ParseException(str, 0);
        }
        int year = Integer.parseInt(matcher.group(1));
        int month = Integer.parseInt(matcher.group(2));
        int day = Integer.parseInt(matcher.group(3));
        String hourString = matcher.group(4);
        if (hourString == null) {
            // It was a date with no time component.
            DateTimeFields calendar = new DateTimeFields();
            calendar.year = year;
            calendar.month = month;
            calendar.day = day;
            calendar.normalize();
            return new DateValue(calendar.year, calendar.month, calendar.day);
        }
        int hour = Integer.parseInt(hourString);
        int minute = Integer.parseInt(matcher.group(5));
        int second = Integer.parseInt(matcher.group(6));
        boolean isUtc = matcher.group(7) != null;
        DateTimeFields calendar = new DateTimeFields(year, month, day, hour, minute, second);
        calendar.normalize();
        DateTimeValue d = new DateTimeValue(calendar.year, calendar.month, calendar.day, calendar.hour, calendar.minute, calendar.second);
        // No shift happens for Z times, for a null zone, for a zone with UTC's rules, or for year
        // 0.
        if (!isUtc && defaultTimeZone != null && !defaultTimeZone.hasSameRules(CalendarMath.UTC) && calendar.year != 0) {
            long dt_seconds_in_day = CalendarMath.dayNumber(calendar.year, calendar.month, calendar.day) * 86400L;
            int seconds = d.second();
            int minutes = d.minute();
            int hours = d.hour();
            int seconds_since_first = (hours * 60 + minutes) * 60 + seconds;
            long dt_seconds = dt_seconds_in_day + seconds_since_first;
            int use_seconds = (int) (dt_seconds % 86400L);
            int use_days = (int) (dt_seconds / 86400L);
            long numerator = ((use_days + 10) * 400L);
            // 146097 is the number of days in 400 Gregorian years, so this gives a year estimate.
            // The test below moves the estimate back by one if it overshoots January 1.
            int year_guess = (int)(numerator / 146097) + 1;
            if (use_days < CalendarMath.dayNumber(year_guess, 1, 1)) {
                year_guess -= 1;
            }
            int month_guess;
            int january_day_of_year = CalendarMath.dayNumber(year_guess, 1, 1);
            int march_day_of_year = CalendarMath.dayNumber(year_guess, 3, 1);
            int a;
            // a makes every month from March on count as if February had 30 days. It is 1 in leap
            // years and 2 otherwise, so the month formula below stays linear.
            if (use_days < march_day_of_year) {
                a = 0;
            } else {
                a = CalendarMath.isLeapYear(year_guess) ? 1 : 2;
            }
            int day_of_year = use_days - january_day_of_year + a;
            // Worked examples: Jan 1 gives (0+373)/367 = 1 and Feb 1 gives (372+373)/367 = 2. Mar
            // 1 in a non-leap year (day 59+2=61) gives 1105/367 = 3, and Dec 31 (day 364+2) gives
            // 4765/367 = 12.
            month_guess = (12 * day_of_year
                    + 373)
                    / 367;
            int day_of_month_guess = use_days - CalendarMath.dayNumber(year_guess, month_guess, 1) + 1;
            int use_second_no_leaps = use_seconds;
            int use_second = use_second_no_leaps % 60;
            int use_minute_no_leaps = use_second_no_leaps / 60;
            int use_minute = use_minute_no_leaps % 60;
            int use_hour = use_minute_no_leaps / 60;
            if (use_hour < 0 || use_hour >= 24) {
                throw new AssertionError("Input was: " + dt_seconds + "to make hour: " + use_hour);
            }
            Calendar guess_calendar = new GregorianCalendar(defaultTimeZone);
            guess_calendar.clear();
            guess_calendar.setTimeZone(defaultTimeZone);
            guess_calendar.set(
                    year_guess, // year
                    month_guess - 1, // month (zero based)
                    day_of_month_guess, // day of month
                    use_hour, // hour of day
                    use_minute, // minute
                    use_second); // second
            // The offset is looked up at the wall time as read in the zone, so daylight saving in
            // force at that local time applies.
            int utcOffsetMillis = defaultTimeZone.getOffset(guess_calendar.getTimeInMillis());
            // Milliseconds are rounded to whole seconds, half away from zero. For example,
            // -18000000 ms gives -18000, which is negated to +18000, so a UTC-5 wall time moves
            // five hours later.
            int silly = (utcOffsetMillis < 0) ? -500 : 500;
            int utcOffsetSeconds = (utcOffsetMillis + silly) / 1000;
            utcOffsetSeconds *= -1;
            DateTimeFields c = new DateTimeFields(
                    calendar.year, calendar.month, calendar.day,
                    calendar.hour, calendar.minute, calendar.second + utcOffsetSeconds);
            c.normalize();
            d = new DateTimeValue(c.year, c.month, c.day, c.hour, c.minute, c.second);
        }
        return d;
    }
}
