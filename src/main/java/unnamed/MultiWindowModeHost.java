/*
 * Lets callers register and unregister listeners that receive MultiWindowModeInfo when
 * multi-window mode changes.
 */
package unnamed;

public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(ResultConsumer<MultiWindowModeInfo> listener);

    void removeOnMultiWindowModeChangedListener(ResultConsumer<MultiWindowModeInfo> listener);
}
