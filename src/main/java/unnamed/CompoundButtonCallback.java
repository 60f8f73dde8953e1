/*
 * Three no-argument callbacks for start, stop and reset, none returning a value.
 */
package unnamed;

public interface CompoundButtonCallback {
    void onStart();

    void onStop();

    void onReset();
}
