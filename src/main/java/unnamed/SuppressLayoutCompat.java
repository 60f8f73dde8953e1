/*
 * Suppresses or resumes layout on a ViewGroup: on Android Q and later it calls suppressLayout
 * directly; on older versions it tries the call and, after a NoSuchMethodError, turns later calls
 * into no-ops.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public final class SuppressLayoutCompat {
    public static Method suppressLayoutMethod;
    public static boolean suppressLayoutSupported = true;
    public static boolean reflectionChecked;

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppress);
            return;
        }
        if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                // The flag is static and never set back to true here, so one failure disables the
                // attempt for the rest of the process.
                suppressLayoutSupported = false;
            }
        }
    }
}
