/*
 * Saves one edited profile field in the background. The activity's input type picks which detail
 * property takes the value and which field flag is sent to the server. On the main thread the wait
 * dialog closes. Success sets RESULT_OK and finishes the screen, 500 shows a no-permission toast,
 * and any other code shows a generic failure toast.
 */
package unnamed;

import android.app.Activity;

import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.InputSimpleTextActivity;

public final class UpdateBuddyDetailTask extends AsyncTaskBase<Void, Void, Integer> {
    public final InputSimpleTextActivity activity;
    public final BuddyDetail detail;
    public final String value;
    public final ChatDatabase database;

    public UpdateBuddyDetailTask(InputSimpleTextActivity activity, BuddyDetail detail, String value, ChatDatabase database) {
        this.activity = activity;
        this.detail = detail;
        this.value = value;
        this.database = database;
    }

    @Override
    public Integer doInBackground(Void... params) {
        int field;
        switch (activity.inputType) {
            case 1:
                detail.pronunciation = value;
                field = 128;
                break;
            case 2:
                detail.interPhone = value;
                field = 512;
                break;
            case 3:
                detail.mobilePhone = value;
                field = 1024;
                break;
            case 4:
                detail.email = value;
                field = 2048;
                break;
            // Any input type other than 1 to 4, including 0, sets the area with flag 16.
            default:
                detail.area = value;
                field = 16;
                break;
        }
        int errNo = WebServerIF.getInstance(activity).updateMyProfile(detail, field);
        // The database is written only when the server returns 0. The in-memory detail was changed
        // above whether the call succeeds or not.
        if (errNo == 0) {
            database.updateBuddyDetailField(detail, field);
        }
        return errNo;
    }

    @Override
    public void onPostExecute(Integer errNo) {
        activity.msgBox.dismissWaitDialog();
        if (errNo == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (errNo == 500) {
            ToastUtils.showToast(activity, R.string.operation_no_permission);
        } else {
            ToastUtils.showToast(activity, R.string.operation_failed);
        }
    }
}
