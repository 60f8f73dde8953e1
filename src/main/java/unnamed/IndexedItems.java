/*
 * Typed indexed lookup through getItem, with the item count from size2.
 */
package unnamed;

public interface IndexedItems<T> {
    T getItem(int i);

    int size2();
}
