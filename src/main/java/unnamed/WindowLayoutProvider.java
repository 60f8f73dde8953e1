/*
 * Declares a per-activity source of window layout information, and its companion builds the
 * tracker behind it. createWindowBackend prefers a backend built on the window extensions layout
 * component. When that component is missing or looking it up throws, it falls back to a
 * process-wide WindowLayoutTracker created once under a lock. That tracker holds a SidecarCompat
 * only when the sidecar version is at least MINIMUM and j() returns true on it. The chosen backend
 * is wrapped with MetricsCalculator.DEFAULT in a new WindowLayoutTracker2 on every call.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.layout.SidecarCompat;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public interface WindowLayoutProvider {
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final AlbumRepository logLevel;

        static {
            KotlinReflection.factory.classOf(WindowLayoutProvider.class).getSimpleName();
            logLevel = AlbumRepository.DEFAULT;
        }

        /**
         * Returns a new tracker each call, though the fallback backend is shared across calls.
         */
        public static WindowLayoutTracker2 createWindowBackend(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            MetricsCalculator level = MetricsCalculator.DEFAULT;
            WindowBackend backend = null;
            try {
                // Any Throwable here, such as a linkage error, is swallowed and leaves backend
                // null so the fallback runs.
                ExtensionsUtil.INSTANCE.getClass();
                WindowLayoutComponent component = ExtensionsUtil.getWindowLayoutComponent();
                if (component != null) {
                    backend = new ExtensionWindowBackend(component);
                }
            } catch (Throwable unused) {
            }
            if (backend == null) {
                WindowLayoutTracker current = WindowLayoutTracker.instance;
                SidecarCompat sidecarCompat = null;
                // Unlocked check so that calls after creation skip the lock.
                if (WindowLayoutTracker.instance == null) {
                    ReentrantLock reentrantLock = WindowLayoutTracker.lock;
                    reentrantLock.lock();
                    try {
                        // Checked again under the lock because another thread may have created the
                        // instance between the first check and locking.
                        if (WindowLayoutTracker.instance == null) {
                            try {
                                ApiVersion sidecarVersion = SidecarCompat.a.c();
                                // A null sidecar version skips the sidecar, leaving sidecarCompat
                                // null.
                                if (sidecarVersion != null) {
                                    ApiVersion minimumVersion = ApiVersion.MINIMUM;
                                    Intrinsics.checkNotNullParameter(minimumVersion, "other");
                                    BigInteger currentVersion = (BigInteger) sidecarVersion.bigInteger.getValue();
                                    // The BigInteger comparison accepts a version equal to or
                                    // above MINIMUM.
                                    if (currentVersion.compareTo((BigInteger) minimumVersion.bigInteger.getValue()) >= 0) {
                                        SidecarCompat sidecarCompat2 = new SidecarCompat(context);
                                        if (sidecarCompat2.j()) {
                                            sidecarCompat = sidecarCompat2;
                                        }
                                    }
                                }
                            } catch (Throwable unused2) {
                            }
                            // Created even with a null sidecar, so later calls reuse this tracker
                            // instead of probing again.
                            WindowLayoutTracker.instance = new WindowLayoutTracker(sidecarCompat);
                        }
                        Unit unit = Unit.INSTANCE;
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                WindowLayoutTracker windowLayoutTracker = WindowLayoutTracker.instance;
                // Non-null here: either it was set earlier or the locked block just set it.
                Intrinsics.checkNotNull(windowLayoutTracker);
                backend = windowLayoutTracker;
            }
            WindowLayoutTracker2 tracker = new WindowLayoutTracker2(level, backend);
            logLevel.getClass();
            return tracker;
        }
    }

    /**
     * Returns a flow of layout states for the given activity.
     */
    Flow<WindowLayoutState> windowLayoutInfo(Activity activity);
}
