/*
 * Callback with a single method that receives a changed index.
 */
package unnamed;

public interface IndexListener {
    void onIndexChanged(int index);
}
