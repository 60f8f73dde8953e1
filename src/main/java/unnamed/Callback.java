/*
 * Callback interface with one method, onComplete2, for implementers to run.
 */
package unnamed;

public interface Callback {
    void onComplete2();
}
