/*
 * Holds the drawable resource ids for the mini and normal floating action button backgrounds.
 */
package unnamed;

public final class FabBackgroundRes {
    public static final int fab_bg_mini;
    public static final int fab_bg_normal;

    static {
        fab_bg_mini = 2131231073;
        fab_bg_normal = 2131231074;
    }
}
