/*
 * Sends the user's chosen status to the server off the UI thread and reports the outcome back to
 * the status input activity. doInBackground puts the numeric and text status into a JSON string on
 * a new BuddyDetail for the current user and uploads it. It copies that string into the local chat
 * database only when the server returns 0. onPostExecute then closes the progress dialog and, on
 * success, returns the JSON string as the activity result. The buddyDetail field carries that
 * string from one method to the other.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.InputStatusActivity;

public final class CommitStatusTask extends AsyncTask<Void, Void, Integer> {
    public final org.garrorio.wowtalkbiz.me.InputStatusActivity activity;
    public final int statusInt;
    public final String statusText;
    public BuddyDetail buddyDetail;

    public CommitStatusTask(org.garrorio.wowtalkbiz.me.InputStatusActivity activity, int statusInt, String statusText) {
        this.activity   = activity;
        this.statusInt  = statusInt;
        this.statusText = statusText;
    }

    @Override
    public Integer doInBackground(Void... v) {
        buddyDetail = new BuddyDetail();
        buddyDetail.userId = AppPreferences.getInstance(activity).getUid();
        JsonObject json = new JsonObject();
        json.addProperty("status_int", statusInt);
        json.addProperty("status", statusText);
        // For statusInt 1 and text "Busy" this stores {"status_int":1,"status":"Busy"}.
        buddyDetail.status = json.toString();
        int errno = WebServerIF.getInstance2(activity).updateMyProfile(buddyDetail, 2);
        if (errno == 0) {
            // The local copy changes only after the server accepts, so a failed upload leaves the
            // database untouched.
            ChatDatabase.getInstance(activity).updateBuddyDetailField(buddyDetail, 2);
        }
        return errno;
    }

    @Override
    public void onPostExecute(Integer errno) {
        super.onPostExecute(errno);
        // The dialog is dismissed before branching, so it closes on every outcome.
        activity.progressHelper.dismiss();
        if (errno == 0) {
            ToastUtils.showSuccessToast(activity, R.string.status_change_success);
            Intent data = new Intent();
            data.putExtra("result_value", buddyDetail.status);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (errno == 500) {
            ToastUtils.showErrorToast(activity, R.string.operation_no_permission);
        } else {
            Logger2.error("InputStatusActivity", "#commitStatus, errno " + errno);
            ToastUtils.showErrorToast(activity, R.string.operation_failed);
        }
    }
}
