/*
 * Receives each ScanItem inserted into or removed from a list, together with its position.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemInserted(ScanItem item, int position);
    void onItemRemoved(ScanItem item, int position);
}
