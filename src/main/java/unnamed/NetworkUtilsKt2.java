/*
 * Kotlin-style extension helper returning the connectivity manager's active network, which is null
 * when no default network is active.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkUtilsKt2 {
    public static final Network activeNetwork(ConnectivityManager connectivityManager) {
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        return connectivityManager.getActiveNetwork();
    }
}
