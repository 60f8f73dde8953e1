/*
 * Receives the highlights for the item identified by a unique key.
 */
package unnamed;

public interface HighlightCallback<T> {
    void accept(long uniqueKey, T highlights);
}
