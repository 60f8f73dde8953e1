/*
 * Stand-in for the lunar calendar of Android-PickerView (a library that no registry serves): the
 * names and lengths of a lunar year's months and days, read from the tables of Preconditions2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

public final class LunarCalendarUtil {

    public static final String[] HEAVENLY_STEMS = { "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678" };
    public static final String[] EARTHLY_BRANCHES = { "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c", "\u4ea5" };
    private static final String[] MONTH_NAMES = { "\u6b63", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341", "\u51ac", "\u814a" };
    private static final String[] DIGITS = { "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341" };
    private static final String[] TENS = { "\u521d", "\u5341", "\u5eff", "\u4e09" };

    /** Month-length codes per lunar year, in the order of Preconditions2.lunarMonthCodes. */
    public static final long[] LUNAR_INFO = new long[Preconditions2.lunarMonthCodes.length];

    static {
        for (int i = 0; i < LUNAR_INFO.length; i++) {
            LUNAR_INFO[i] = Preconditions2.lunarMonthCodes[i];
        }
    }

    private LunarCalendarUtil() {
    }

    private static int code(int year) {
        return Preconditions2.lunarMonthCodes[year - Preconditions2.solarNewYearCodes[0]];
    }

    /** The month after which the year has its leap month, 0 for none. */
    public static int leapMonth(int year) {
        return Preconditions2.extractBits(code(year), 4, 13);
    }

    public static int getLeapMonth(int year) {
        return leapMonth(year);
    }

    /** Days of the regular month (1 to 12) of the year. */
    public static int monthDays(int year, int month) {
        int leap = leapMonth(year);
        int position = leap != 0 && month > leap ? month : month - 1;
        return Preconditions2.extractBits(code(year), 1, 12 - position) == 1 ? 30 : 29;
    }

    public static int getDayCount(int year, int month) {
        return monthDays(year, month);
    }

    /** Days of the year's leap month, 0 for a year without one. */
    public static int leapMonthDays(int year) {
        int leap = leapMonth(year);
        if (leap == 0) {
            return 0;
        }
        return Preconditions2.extractBits(code(year), 1, 12 - leap) == 1 ? 30 : 29;
    }

    public static int leapDays(int year) {
        return leapMonthDays(year);
    }

    public static int getLeapMonthDayCount(int year) {
        return leapMonthDays(year);
    }

    /** The year's month names in order, the leap month ("\u95f0" before the name) after its month. */
    public static ArrayList<String> getMonthNames(int year) {
        int leap = leapMonth(year);
        ArrayList<String> names = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            names.add(MONTH_NAMES[month - 1] + "\u6708");
            if (month == leap) {
                names.add("\u95f0" + MONTH_NAMES[month - 1] + "\u6708");
            }
        }
        return names;
    }

    public static ArrayList<String> createMonthItems(int year) {
        return getMonthNames(year);
    }

    /** Day names of a month of count days: \u521d\u4e00 to \u521d\u5341, \u5341\u4e00 ..., \u5eff\u4e00 ..., \u4e09\u5341. */
    public static ArrayList<String> getDayNames(int count) {
        ArrayList<String> names = new ArrayList<>();
        for (int day = 1; day <= count; day++) {
            if (day == 10) {
                names.add(TENS[0] + DIGITS[9]);
            } else if (day == 20) {
                names.add(DIGITS[1] + DIGITS[9]);
            } else if (day == 30) {
                names.add(DIGITS[2] + DIGITS[9]);
            } else {
                names.add(TENS[day / 10] + DIGITS[day % 10 - 1]);
            }
        }
        return names;
    }

    public static ArrayList<String> dayLabels(int count) {
        return getDayNames(count);
    }

    public static ArrayList<String> createDayItems(int count) {
        return getDayNames(count);
    }

    /** The solar day of a lunar date; leap picks the leap month that follows month. */
    public static Calendar toSolar(int year, int month, int day, boolean leap) {
        int index = year - Preconditions2.solarNewYearCodes[0];
        int newYear = Preconditions2.solarNewYearCodes[index];
        int leapMonth = leapMonth(year);
        int position = leapMonth != 0 && (month > leapMonth || leap && month == leapMonth) ? month : month - 1;
        int days = day - 1;
        for (int k = 0; k < position; k++) {
            days += Preconditions2.extractBits(code(year), 1, 12 - k) == 1 ? 30 : 29;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Preconditions2.extractBits(newYear, 12, 9), Preconditions2.extractBits(newYear, 4, 5) - 1, Preconditions2.extractBits(newYear, 5, 0));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }
}
