/*
 * Sends one start or end work record for KOTMainActivity, writing straight into the activity's
 * public fields. onPreExecute stores the API client on the activity, raises the pending flag for
 * the mode and posts a UI update; doInBackground sends the coordinates; onPostExecute turns the
 * reply into a new log row plus a handler message, or an error display. The task must be executed
 * with exactly one Location argument, which may be null.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.Map;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.adapter.KOTMainOperationLogAdapter;

import unnamed.DispatchRunnable17;
import unnamed.TaskRunnable2;

/**
 * Posts a start (mode 1) or end (mode 2) work time record. The pending flag set before the request
 * is cleared here when the request fails or the server answers with a nonzero error code.
 */
public final class KOTMainCheckInTask extends AsyncTask<Location, Void, Pair<Integer, Map<String, String>>> {
    public final KOTMainActivity activity;
    public final int mode;

    public KOTMainCheckInTask(KOTMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPreExecute() {
        // The client is stored on the activity here, on the main thread, because doInBackground
        // reads it from there.
        activity.apiClient = WebServerIF.getInstance(activity);
        if (this.mode == 1) {
            activity.okStatusPending = true;
            activity.runOnUiThread(new TaskRunnable2(activity,12));
        } else if (this.mode == 2) {
            activity.endStatusPending = true;
            activity.runOnUiThread(new DispatchRunnable17(activity,11));
        }
    }

    @Override
    public Pair<Integer, Map<String, String>> doInBackground(Location... params) {
        // A null location is sent as the pair -1, -1 in place of real coordinates.
        Location location = params[0];
        if (location == null) {
            return activity.apiClient.createKotTimeRecord(mode, -1d, -1d);
        } else {
            return activity.apiClient.createKotTimeRecord(mode, location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onPostExecute(Pair<Integer, Map<String, String>> param) {
        Integer resultCode = param.first;
        Map<String, String> result = param.second;
        // A null result code falls into the failure branch, as does any nonzero code.
        if (resultCode != null && resultCode == 0) {

            // Expects a numeric error_code in the map; on this success path the pending flag stays
            // set, and in this task only the two error paths clear it.
            if (Integer.parseInt(result.get("error_code")) == 0) {

                KOTMainOperationLogAdapter.OperationLog log = new KOTMainOperationLogAdapter.OperationLog();

                log.timestamp = Long.parseLong(result.get("date"));
                log.actionType = mode;
                // Index 0 puts the newest record at the front of operationLogs.
                activity.operationLogs.add(0, log);

                // Mode 1 sends 101; every other mode, including ones onPreExecute ignores, sends
                // 102.
                if (mode == 1) {
                    activity.messageHandler.sendEmptyMessage(101);
                } else {
                    activity.messageHandler.sendEmptyMessage(102);
                }
            } else {
                resetPendingStatus();
                activity.messageHandler.sendEmptyMessage(103);
            }

        } else {

            resetPendingStatus();

            activity.logAdapter.notifyDataSetChanged();

            KOTAttendanceInfoActivity.AlertHelper.showErrorToast(activity, resultCode);

        }
    }

    /** Puts the pending button back to its default state. */
    private void resetPendingStatus() {
        // A mode other than 1 or 2 leaves everything unchanged.
        if (mode == 1) {
            activity.okStatusPending = false;
            activity.updateStartWorkView(KOTMainActivity.Status.STATUS_DEFAULT);
        } else if (mode == 2) {
            activity.endStatusPending = false;
            activity.updateEndWorkView(KOTMainActivity.Status.STATUS_DEFAULT);
        }
    }
}
