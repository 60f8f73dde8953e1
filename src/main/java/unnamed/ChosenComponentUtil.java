/*
 * Reads the chooser's chosen ComponentName from an intent extra; noOp has an empty body.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public final class ChosenComponentUtil {

    public static void noOp() {
    }

    public static Object getChosenComponent(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
    }
}
