/*
 * Exports state as a Bundle and restores it from a saved Parcelable.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

public interface BundleStateHolder {
    Bundle getState();

    void restoreState(Parcelable savedState);
}
