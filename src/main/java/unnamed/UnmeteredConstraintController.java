/*
 * Decides whether work that requires an unmetered network must wait. It applies to work specs that
 * ask for an unmetered network, and the tracked network state holds them back while it is
 * disconnected or metered.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

public final class UnmeteredConstraintController extends ConstraintController {
    public UnmeteredConstraintController(ObservableValue tracker) {
        super(tracker);
    }

    @Override
    public final boolean isConstrainedValue(Object value) {
        NetworkState value2 = (NetworkState) value;
        Intrinsics.checkNotNullParameter(value2, "value");
        return !value2.isConnected || value2.isMetered;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        NetworkType networkType = workSpec.constraints.requiredNetworkType;
        // Temporarily unmetered counts only from API 30; on older versions such specs are not
        // handled by this controller.
        return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }
}
