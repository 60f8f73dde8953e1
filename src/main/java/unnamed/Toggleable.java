package unnamed;

/**
 * Property that can be turned on or off.
 */
public interface Toggleable {
    /**
     * Check whether the state is visible.
     *
     * @return true if visible, false otherwise.
     */
    boolean isVisible();

    /**
     * Check whether the state is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled();
}
