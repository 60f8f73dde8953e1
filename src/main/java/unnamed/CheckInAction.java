/*
 * Permission callback for a check-in from the other-operation screen. When the permission is
 * granted, the action type goes onto the activity's location callback, a wait dialog shows and a
 * single high-accuracy fix is requested on the main looper. When it is denied, the check-in task
 * runs at once with a null location.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherCheckInTask;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;

public final class CheckInAction implements PermissionHelper.PermissionCallback {
    public final KOTOtherOperationActivity activity;
    public final Integer actionType;

    public CheckInAction(KOTOtherOperationActivity activity, Integer actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // Set before the request, so the location callback knows which action the coming fix
            // belongs to.
            activity.locationCallback.actionType = actionType;
            activity.msgBox.showWaitDialog();
            // setNumUpdates(1) ends the request after the first location, so the callback fires
            // once.
            LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setNumUpdates(1);
            activity.locationClient.requestLocationUpdates(request, activity.locationCallback, Looper.getMainLooper());
        } else {
            new KOTOtherCheckInTask(activity, actionType).executeOnExecutor(ThreadPools.defaultExecutor, (Location) null);
        }
    }
}
