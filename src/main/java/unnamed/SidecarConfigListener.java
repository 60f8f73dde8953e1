/*
 * Component callback that, on each configuration change, passes the activity and the value of
 * sidecar.g(activity) to the sidecar's listener e when one is set. Low-memory events are ignored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import androidx.window.layout.SidecarCompat;

/**
 * Passes configuration changes of the activity to the {@link SidecarCompat#e} callback.
 */
public final class SidecarConfigListener implements ComponentCallbacks {
    public final SidecarCompat sidecar;
    public final Activity activity;

    public SidecarConfigListener(SidecarCompat sidecar, Activity activity) {
        this.sidecar = sidecar;
        this.activity = activity;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        // e is read again at each change, so a listener set or cleared later takes effect from the
        // next change on.
        SidecarCompat.b listener = sidecar.e;
        if (listener != null) {
            listener.a(activity, sidecar.g(activity));
        }
    }

    @Override
    public final void onLowMemory() {
    }
}
