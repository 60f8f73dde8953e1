/*
 * Integer ids of string resources: the app name and the picker view's labels for cancel, submit
 * and units from year to seconds.
 */
package unnamed;

public final class ResourceIds4 {
    public static final int app_name = 2132017230;
    public static final int pickerview_cancel = 2132018774;
    public static final int pickerview_day = 2132018775;
    public static final int pickerview_hours = 2132018776;
    public static final int pickerview_minutes = 2132018777;
    public static final int pickerview_month = 2132018778;
    public static final int pickerview_seconds = 2132018779;
    public static final int pickerview_submit = 2132018780;
    public static final int pickerview_year = 2132018781;
}
