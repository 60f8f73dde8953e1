/*
 * Two small platform helpers. One sets a window's display cutout mode to the value 1, and the
 * other only constructs a TracingConfig builder and discards it.
 */
package unnamed;

import android.view.WindowManager;
import android.webkit.TracingConfig;

public final class DisplayCutoutHelper {
    public static void enableCutoutAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void initTracingConfig() {
        new TracingConfig.Builder();
    }
}
