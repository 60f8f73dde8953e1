/*
 * Three lifecycle callbacks; the interface itself imposes no calling order.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onStart();
    void onStop();
    void onDestroy();
}
