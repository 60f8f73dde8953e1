/*
 * Callback interface with a single no-argument method, notifyDone, that implementations run when
 * signalled.
 */
package unnamed;

public interface Listener<S> {
    void notifyDone();
}
