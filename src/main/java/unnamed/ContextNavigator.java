/*
 * Passes the given Context to its superclass constructor and adds nothing else.
 */
package unnamed;

import android.content.Context;

public final class ContextNavigator extends androidx.navigation.c {
    public ContextNavigator(Context context) {
        super(context);
    }
}
