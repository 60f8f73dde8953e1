/*
 * Sends a notice setting to the server on a background thread and dismisses the activity's loading
 * dialog whatever the result. When the server returns 0, it shows the chosen value on the
 * activity's two task icons.
 */
package unnamed;

import android.os.AsyncTask;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.me.NoticeSettingActivity;

public final class NoticeSettingTask extends AsyncTask<Void, Void, Integer> {
    public final NoticeSettingActivity activity;
    public final int noticeType;
    public final int settingValue;

    public NoticeSettingTask(NoticeSettingActivity activity, int settingValue) {
        this.activity = activity;
        // The notice type is fixed at 4 for every task built here.
        this.noticeType = 4;
        this.settingValue = settingValue;
    }

    @Override
    public final Integer doInBackground(Void... voidArr) {
        // The setting is sent as its decimal string.
        return WebServerIF.getInstance2(this.activity).setNoticeMethod(this.noticeType, String.valueOf(this.settingValue));
    }

    @Override
    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        NoticeSettingActivity activity = this.activity;
        activity.loadingDialog.dismiss();
        if (result == 0) {
            NoticeSettingActivity.applyTriState(activity.taskAllIv, activity.taskRelatedMembersIv, settingValue);
        }
    }
}
