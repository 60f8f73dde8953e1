/*
 * Background task that sends a profile update carrying only the chosen value in the sex field. On
 * the UI thread afterwards, code 0 records the value locally and marks the info as changed, code
 * 500 shows a no-permission toast, and the profile view is redrawn in every case.
 */
package unnamed;

import android.os.AsyncTask;

import org.weldabex.api.BuddyDetail;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;

public final class UpdateBuddyTask extends AsyncTask<Void, Void, Integer> {
    public final int buddyId;

    public final MyInfoActivity activity;

    public UpdateBuddyTask(MyInfoActivity activity, int i) {
        this.activity = activity;
        this.buddyId = i;
    }

    @Override
    public final Integer doInBackground(Void[] voidArr) {
        BuddyDetail buddyDetail = new BuddyDetail();
        buddyDetail.sex = this.buddyId;
        return activity.fileHelper.updateMyProfile(buddyDetail, 8);
    }

    @Override
    public final void onPostExecute(Integer num) {
        Integer num2 = num;
        // Only code 0 updates buddyDetail; every other code, 500 included, leaves it unchanged.
        if (num2.intValue() == 0) {
            this.activity.infoChanged = true;
            this.activity.buddyDetail.sex = this.buddyId;
        } else if (num2.intValue() == 500) {
            this.activity.toaster.showToast(R.string.operation_no_permission);
        }
        boolean avatarUploading = MyInfoActivity.avatarUploading;
        this.activity.showBuddyInfo();
    }
}
