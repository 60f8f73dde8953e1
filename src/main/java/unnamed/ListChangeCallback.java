/*
 * Receives an old list and a new list in one call, so an implementer can compare them.
 */
package unnamed;

import java.util.List;

public interface ListChangeCallback<T> {
    void onListsChanged(List<T> oldList, List<T> newList);
}
