package unnamed;

/**
 * Callback receiving a boolean value.
 */
public interface BooleanListener {
    /**
     * Called with a boolean value.
     *
     * @param newValue The value.
     */
    void onChanged(boolean newValue);
}
