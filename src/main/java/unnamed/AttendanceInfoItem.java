/*
 * One title and value row of attendance information, fixed once built.
 */
package unnamed;

public final class AttendanceInfoItem {
    public final String title;
    public final String value;

    public AttendanceInfoItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
