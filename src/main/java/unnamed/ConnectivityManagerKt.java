/*
 * Extension-style helper that checks both arguments are non-null and then registers the callback
 * as the manager's default-network callback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;

public final class ConnectivityManagerKt {
   public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
      Intrinsics.checkNotNullParameter(manager, "<this>");
      Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
      manager.registerDefaultNetworkCallback(networkCallback);
   }
}
