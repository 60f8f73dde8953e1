/*
 * Receives the position of an item and whether it is now checked.
 */
package unnamed;

public interface ItemCheckListener {
    void onItemChecked(int position, boolean checked);
}
