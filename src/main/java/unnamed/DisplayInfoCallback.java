/*
 * Listens for telephony display-info changes and reports each one to its NetworkTypeMonitor as one
 * of two codes, 10 or 5, chosen from the override network type.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeMonitor owner;

    public DisplayInfoCallback(NetworkTypeMonitor monitor) {
        this.owner = monitor;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int networkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override types 3, 4 and 5 map to 10; every other value maps to 5.
        boolean isNrOverride = networkType == 3 || networkType == 4 || networkType == 5;
        NetworkTypeMonitor.updateNetworkType(this.owner, isNrOverride ? 10 : 5);
    }
}
