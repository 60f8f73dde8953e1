/*
 * Holds the NO_ID constant, which is 0.
 */
package unnamed;

import android.util.SparseArray;

public final class Constants2 {
    public static final int NO_ID = 0;

    static {
        new SparseArray();
    }
}
