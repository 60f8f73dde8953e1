/*
 * Adds and removes ResultConsumer listeners that receive an Integer trim-memory level.
 */
package unnamed;

public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(ResultConsumer<Integer> onTrimMemoryListener);

    void removeOnTrimMemoryListener(ResultConsumer<Integer> onTrimMemoryListener);
}
