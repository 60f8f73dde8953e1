/*
 * Declares one callback that receives a single String value.
 */
package unnamed;

public abstract interface StringCallback {
    void onValue(String value);
}
