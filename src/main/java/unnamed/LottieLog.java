/*
 * Logs Lottie warnings under the LOTTIE tag at most once per message text, keeping a shared set of
 * messages already logged.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;

public final class LottieLog {
    public static final ObjectRegistry helper = new ObjectRegistry();

    public static void ensureInitialized() {
        helper.getClass();
        // Only reads the static value, which loads its holder class.
        HeldValue heldValue = StaticHolder.value;
    }

    public static void warnOnce(String message) {
        helper.getClass();
        // A message seen before returns before logging, and it is added to the set only after the
        // log call.
        if (ObjectRegistry.entries.contains(message)) return;
        Log.w("LOTTIE", message, null);
        ObjectRegistry.entries.add(message);
    }

    public static void warnOnce(String message, Throwable throwable) {
        helper.getClass();
        // A repeated message is dropped together with its throwable, so only the first throwable
        // for that text is logged.
        if (ObjectRegistry.entries.contains(message)) return;
        Log.w("LOTTIE", message, throwable);
        ObjectRegistry.entries.add(message);
    }
}
