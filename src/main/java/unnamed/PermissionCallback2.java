/*
 * Handles the location permission answer before an attendance action. When granted, it shows a
 * wait dialog and schedules a location fetch. When denied, it runs the check-in at once.
 */
package unnamed;

import android.location.Location;

import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainCheckInTask;
import org.garrorio.wowtalkbiz.cooperation.kot.LocationFetchTask;

public final class PermissionCallback2 implements PermissionHelper.PermissionCallback {
    public final KOTMainActivity activity;
    public final int actionType;

    public PermissionCallback2(KOTMainActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // The user waits while the device locates; LocationFetchCallback takes a location only while this shows.
            activity.msgBox.showWaitDialog();
            // Scheduled with no delay on the activity's timer.
            activity.timer.schedule(new LocationFetchTask(activity, actionType), 0L);
        } else {
            // Without permission the check-in runs on the high-priority pool with a null location.
            new KOTMainCheckInTask(activity, actionType).executeOnExecutor(ThreadPools.highExecutor, (Location) null);
        }
    }
}
