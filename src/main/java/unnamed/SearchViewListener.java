/*
 * Callbacks for asking about selection mode, exiting search and resetting it.
 */
package unnamed;

public interface SearchViewListener {
    boolean isSelectionMode();

    void exitSearchMode();

    void resetSearch();
}
