/*
 * Integer ID constants; textWatcher alone is assigned in a static initializer block.
 */
package unnamed;

public final class BindingIds {
    public static final int onAttachStateChangeListener = 2131363493;
    public static final int onDateChanged = 2131363494;
    public static final int textWatcher;

    static {
        textWatcher = 2131364283;
    }
}
