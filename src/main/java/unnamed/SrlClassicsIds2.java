/*
 * Holds int identifier constants for the srl_classics views. One is set in its declaration and the
 * other four in the static initializer.
 */
package unnamed;

public final class SrlClassicsIds2 {
    public static final int srl_classics_center = 2131364014;
    public static final int srl_classics_arrow;
    public static final int srl_classics_progress;
    public static final int srl_classics_title;
    public static final int srl_classics_update;

    static {
        srl_classics_arrow = 2131364013;
        srl_classics_progress = 2131364015;
        srl_classics_title = 2131364016;
        srl_classics_update = 2131364017;
    }
}
