/*
 * Applies system bar styling to an activity from a Params object. with() creates a styler, the
 * caller fills params, and apply() then writes the status bar color, sets or clears the light
 * status and navigation bar flags on the decor view, and applies fitsSystemWindows to the content
 * view.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemBarStyler {
    public static final class Params {
        public boolean fitsWindow;
        public int statusBarColor;
        public boolean statusBarLight;
        public boolean navigationBarLight;
        public float contentAlpha;
    }

    public final Activity activity;
    public final Params params = new Params();
    public int fitsType;

    private SystemBarStyler(Activity activity) {
        this.activity = activity;
    }

    public static SystemBarStyler with(Activity activity) {
        return new SystemBarStyler(activity);
    }

    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(params.statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The flag is cleared when statusBarLight is false, so an earlier light setting does not
        // stay on. The other visibility bits read above are kept as they were.
        flags = params.statusBarLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // The light navigation bar flag exists only from API 26, so older devices leave that bit
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = params.navigationBarLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
        View content = activity.findViewById(android.R.id.content);
        // When no content view is found, the fits setting is skipped.
        if (content != null) {
            content.setFitsSystemWindows(params.fitsWindow);
        }
    }
}
