/*
 * Turns a throwable into a three-element list: for CustomException only the middle slot is set, to
 * its message; for other throwables the slots hold toString, the simple class name, and a text
 * with cause and stack trace.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public final class ThrowableDetails {
    public static interface Marker {
    }

    public static final class CustomException extends RuntimeException {
    }

    public static ArrayList<Object> describe(Throwable th) {
        ArrayList arrayList = new ArrayList(3);
        if (th instanceof CustomException) {
            Throwable custom = (CustomException) th;
            arrayList.add(null);
            arrayList.add(custom.getMessage());
            arrayList.add(null);
        } else {
            arrayList.add(th.toString());
            arrayList.add(th.getClass().getSimpleName());
            arrayList.add("Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        }
        return arrayList;
    }
}
