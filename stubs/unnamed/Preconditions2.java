/*
 * Stand-in for the lunar-date tables of Android-PickerView's lunar calendar (a library that no
 * registry serves), worked out here from android.icu's ChineseCalendar: per lunar year its new
 * year's solar day and its month lengths, read bit by bit with extractBits.
 */
package unnamed;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class Preconditions2 {

    /** First lunar year of the tables less one; slot 0 of solarNewYearCodes holds it. */
    private static final int BASE_YEAR = 1898;
    private static final int LAST_YEAR = 2101;

    /**
     * Slot 0 is BASE_YEAR; slot i is the solar new-year day of lunar year BASE_YEAR + i as
     * year << 9 | month << 5 | day.
     */
    public static final int[] solarNewYearCodes = new int[LAST_YEAR - BASE_YEAR + 1];

    /**
     * Slot i: the leap month of lunar year BASE_YEAR + i in bits 13 to 16 (0 for none), and in bit
     * 12 - k whether its k-th month (leap month counted in place) has 30 days.
     */
    public static final int[] lunarMonthCodes = new int[LAST_YEAR - BASE_YEAR + 1];

    static {
        solarNewYearCodes[0] = BASE_YEAR;
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"));
        GregorianCalendar solar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        for (int i = 1; i < solarNewYearCodes.length; i++) {
            int extendedYear = BASE_YEAR + i + 2637;
            lunar.clear();
            lunar.set(ChineseCalendar.EXTENDED_YEAR, extendedYear);
            lunar.set(ChineseCalendar.MONTH, 0);
            lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
            lunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
            solar.setTimeInMillis(lunar.getTimeInMillis());
            solarNewYearCodes[i] = solar.get(Calendar.YEAR) << 9 | (solar.get(Calendar.MONTH) + 1) << 5 | solar.get(Calendar.DAY_OF_MONTH);
            int code = 0;
            for (int k = 0; lunar.get(ChineseCalendar.EXTENDED_YEAR) == extendedYear; k++) {
                int length = lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
                if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                    code |= lunar.get(ChineseCalendar.MONTH) + 1 << 13;
                }
                if (length == 30) {
                    code |= 1 << 12 - k;
                }
                lunar.add(ChineseCalendar.DAY_OF_MONTH, length);
            }
            lunarMonthCodes[i] = code;
        }
    }

    private Preconditions2() {
    }

    /** The length bits of value from bit shift up. */
    public static int extractBits(int value, int length, int shift) {
        return value >> shift & (1 << length) - 1;
    }

    /** A running day number, so that two days' difference is the days between them. */
    public static long dayNumber(int year, int month, int day) {
        return java.time.LocalDate.of(year, month, day).toEpochDay();
    }
}
