/*
 * Runs one of two loads on an AsyncTask, chosen by kind: doInBackground does the work on a worker
 * thread and onPostExecute applies the Integer result on the main thread. Kind 0 treats target as
 * a ContactInfoActivity. It fetches the buddy and reads the stored detail into the activity, then
 * either binds the info or, on code 1007, shows a deleted-buddy toast and finishes. Any other kind
 * treats target as a WowTabFragment and shows the unread notification count in its header.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class BackgroundLoadTask extends AsyncTask {
    public final int kind;
    public final Object target;

    public BackgroundLoadTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                return loadBuddyDetail();
            default:
                // The second element of the returned pair is the count; onPostExecute casts it to
                // Integer.
                return WebServerIF.getInstance().getUnreadNotifyCount().second;
        }
    }

    // Yields 1007 when the fetch succeeded but no buddy detail is stored.
    private Integer loadBuddyDetail() {
        ContactInfoActivity contactInfoActivity = (ContactInfoActivity) this.target;
        int result = WebServerIF.getInstance(contactInfoActivity).fetchBuddy(contactInfoActivity.buddyUid, true);
        // The detail is read only when the fetch returned 0, and it is assigned to the activity
        // field as a side effect, so bindBuddyInfo later sees it; a nonzero fetch code is passed
        // through unchanged.
        if (result == 0 && (contactInfoActivity.buddyDetail = contactInfoActivity.buddyApi.getBuddyDetail(contactInfoActivity.buddyUid)) == null) {
            return 1007;
        }
        return Integer.valueOf(result);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        switch (this.kind) {
            case 0:
                Integer num2 = (Integer) result;
                if (num2.intValue() == 0) {
                    ((ContactInfoActivity) this.target).bindBuddyInfo();
                    return;
                } else if (num2.intValue() == 1007) {
                    ((ContactInfoActivity) this.target).toaster.showToast(R.string.sms_target_buddy_deleted);
                    ((ContactInfoActivity) this.target).finish();
                    return;
                } else {
                    // Any other nonzero code leaves the activity as it is.
                    return;
                }
            default:
                Integer num = (Integer) result;
                super.onPostExecute(num);
                WowTabFragment wowTabFragment = (WowTabFragment) this.target;
                Activity activity = wowTabFragment.getActivity();
                // By the time the count arrives the fragment may be detached or its activity
                // finishing; the header update is then skipped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                int intValue = num.intValue();
                TextView textView = (TextView) wowTabFragment.headerView.findViewById(R.id.title_notification_count_tv);
                // Zero or a negative count hides the badge; a positive count such as 5 makes it
                // visible with the formatted text.
                if (intValue <= 0) {
                    textView.setVisibility(View.GONE);
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(SqlArgs.formatCount(intValue));
                return;
        }
    }
}
