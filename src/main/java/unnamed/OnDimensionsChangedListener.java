/*
 * A single-method callback that receives a pair of int values.
 */
package unnamed;

public interface OnDimensionsChangedListener {
    void onDimensionsChanged(int i, int i2);
}
