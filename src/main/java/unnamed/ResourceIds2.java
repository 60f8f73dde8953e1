/*
 * Holds two constant resource identifiers as ints.
 */
package unnamed;

public final class ResourceIds2 {
    public static final int report_drawn = 2131363762;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364592;
}
