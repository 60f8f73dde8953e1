/*
 * Runs one of two context-bound tasks, chosen by kind, on whichever thread executes it.
 */
package unnamed;

import android.content.Context;

import org.weldabex.api.WebServerIF;

public final class NetworkStateRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public NetworkStateRunnable(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            // kind 0 first requests the server on/off setting, then resends call-end receipts and
            // failed receipts through the same WebServerIF singleton, logging before each stage
            // under the NetworkStateChangeReceiver tag.
            case 0:
                Logger2.e("NetworkStateChangeReceiver", "get server on/off set.");
                WebServerIF.getInstance(context).getServerOnOffSet();
                Logger2.e("NetworkStateChangeReceiver", "resent call_end and msg receipts.");
                WebServerIF.getInstance(context).resendCallEndReceipts();
                WebServerIF.getInstance(context).resendFailedReceipts();
                return;
            // Any other id writes the app profile through androidx.profileinstaller.
            default:
                androidx.profileinstaller.ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
