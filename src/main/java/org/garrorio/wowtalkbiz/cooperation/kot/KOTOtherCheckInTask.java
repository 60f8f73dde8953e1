/*
 * Sends one attendance record for KOTOtherOperationActivity, where the type picks one of four
 * statuses: 3 breakStatus, 4 breakEndStatus, 7 goOutsideStatus, 8 returnStatus. onPreExecute marks
 * that status in progress, doInBackground sends the coordinates through the activity's session,
 * and onPostExecute either sends a per-type success message or, on any failure, puts the status
 * back to default through resetStatus. onPreExecute and resetStatus both finish by calling
 * updateStatusViews with the same type.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.Map;

/**
 * Posts an attendance time record for the given operation type
 */
public final class KOTOtherCheckInTask extends AsyncTask<Location, Void, Pair<Integer, Map<String, String>>> {
    public final KOTOtherOperationActivity activity;
    /**
     * Compared by unboxing, so it must not be null; any type besides 3, 4, 7 and 8 changes no
     * status.
     */
    public final Integer operationType;
    
    public KOTOtherCheckInTask(KOTOtherOperationActivity activity, Integer operationType) {
        this.activity = activity;
        this.operationType = operationType;
    }

    @Override
    public void onPreExecute() {
        if (operationType == 3) {
            activity.breakStatus = KOTOtherOperationActivity.ActionStatus.STATUS_IN_PROGRESS;
        } else if (operationType == 4) {
            activity.breakEndStatus = KOTOtherOperationActivity.ActionStatus.STATUS_IN_PROGRESS;
        } else if (operationType == 7) {
            activity.goOutsideStatus = KOTOtherOperationActivity.ActionStatus.STATUS_IN_PROGRESS;
        } else if (operationType == 8) {
            activity.returnStatus = KOTOtherOperationActivity.ActionStatus.STATUS_IN_PROGRESS;
        }
        // Runs for every type, even those that set no status.
        activity.updateStatusViews(operationType);
    }

    @Override
    public Pair<Integer, Map<String, String>> doInBackground(Location... params) {
        int type = operationType;
        // Both a null array and a null first Location fall through to the -1, -1 coordinates at
        // the end.
        if (params != null) {
            Location location = params[0];
            if (location != null) {
                return activity.session.createKotTimeRecord(type, location.getLatitude(), location.getLongitude());
            }
        }
        return activity.session.createKotTimeRecord(type, -1d, -1d);
    }

    @Override
    public void onPostExecute(Pair<Integer, Map<String, String>> param) {
        // Unboxing means the pair's first element must not be null.
        int resultCode = param.first;
        Map<String, String> result = param.second;
        if (resultCode == 0) {

            // A non-zero error_code resets the statuses set in onPreExecute, as a failed request
            // does below, and sends 204.
            if (Integer.parseInt(result.get("error_code")) == 0) {

                // Success maps types 3, 4, 7 and 8 to messages 101 to 104; any other type sends
                // nothing.
                if (operationType == 3) {
                    activity.handler.sendEmptyMessage(101);

                } else if (operationType == 4) {
                    activity.handler.sendEmptyMessage(102);

                } else if (operationType == 7) {
                    activity.handler.sendEmptyMessage(103);

                } else if (operationType == 8) {
                    activity.handler.sendEmptyMessage(104);

                }
            } else {
                resetStatus();
                activity.handler.sendEmptyMessage(204);

            }

        } else {

            resetStatus();

            // The error display gets the same nonzero result code that chose this branch.
            KOTAttendanceInfoActivity.AlertHelper.showErrorToast(activity, resultCode);
        }
    }

    /**
     * Undoes the in-progress mark from onPreExecute so the views show the action as not started.
     */
    private void resetStatus() {
        if (operationType == 3) {
            activity.breakStatus = KOTOtherOperationActivity.ActionStatus.STATUS_DEFAULT;

        } else if (operationType == 4) {
            activity.breakEndStatus = KOTOtherOperationActivity.ActionStatus.STATUS_DEFAULT;

        } else if (operationType == 7) {
            activity.goOutsideStatus = KOTOtherOperationActivity.ActionStatus.STATUS_DEFAULT;

        } else if (operationType == 8) {
            activity.returnStatus = KOTOtherOperationActivity.ActionStatus.STATUS_DEFAULT;
        }

        activity.updateStatusViews(operationType);
    }
}
