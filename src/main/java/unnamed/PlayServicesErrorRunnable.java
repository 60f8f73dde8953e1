/*
 * Shows the Google Play services error dialog for connectionStatus on the activity. The request
 * code goes with it, so the result of the dialog's resolution returns to the activity under that
 * code.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesErrorRunnable implements Runnable {
    public final int connectionStatus;
    public final int requestCode;
    public final Activity activity;

    public PlayServicesErrorRunnable(int connectionStatus, int requestCode, Activity activity) {
        this.connectionStatus = connectionStatus;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionStatus, requestCode).show();
    }
}
