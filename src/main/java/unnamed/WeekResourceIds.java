/*
 * Holds two int resource identifier constants, named week and week_abbr.
 */
package unnamed;

public final class WeekResourceIds {
    public static final int week = 2130903059;
    public static final int week_abbr = 2130903060;
}
