/*
 * Integer view ids for navigation and sliding pane containers.
 */
package unnamed;

public final class NavigationIds {

    public static final int nav_host_fragment_container;

    public static final int sliding_pane_detail_container = 2131363969;

    public static final int sliding_pane_layout = 2131363970;

    static {
        // Assigned in a static block, so this field is not a compile-time constant and callers
        // read it at run time instead of inlining it.
        nav_host_fragment_container = 2131363423;
    }
}
