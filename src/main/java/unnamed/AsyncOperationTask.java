/*
 * Runs one of two background jobs for a host activity, chosen by the task type given at
 * construction. Type 0 posts a timeline moment from CreateTimelineActivity; any other type leaves
 * a group chat from GroupChatInfoActivity. onPreExecute runs on the UI thread, doInBackground
 * makes the server call off it, and onPostExecute takes that result back on the UI thread to close
 * dialogs, report failure or finish the activity. The host must be the activity class that matches
 * the type, because each phase casts it without a check.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class AsyncOperationTask extends AsyncTask {
    /**
     * Selects the branch in all three callbacks: 0 for posting a moment, any other value for
     * leaving a group.
     */
    public final int taskType;
    public final BaseActivity hostActivity;

    public AsyncOperationTask(BaseActivity baseActivity, int i) {
        this.taskType = i;
        this.hostActivity = baseActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        BaseActivity baseActivity = this.hostActivity;
        switch (this.taskType) {
            case 0:
                Void[] params = (Void[]) objArr;
                int i = CreateTimelineActivity.LOG_INDEX;
                CreateTimelineActivity timelineActivity = (CreateTimelineActivity) baseActivity;
                // The timeline field is read only after this call, so the moment is prepared
                // before it is sent.
                timelineActivity.prepareMoment();
                Moment moment = timelineActivity.timeline;
                // Kind is set to 1 and createTime to -1 on the activity's own moment object before
                // sending; postMoment's Boolean is what onPostExecute expects for this type.
                moment.kind = 1;
                moment.createTime = -1L;
                return timelineActivity.webServer.postMoment(moment);
            default:
                Void[] groupParams = (Void[]) objArr;
                GroupChatInfoActivity groupActivity = (GroupChatInfoActivity) baseActivity;
                // Returns an Integer status, which onPostExecute treats as success when 0 and
                // otherwise shows as an error number.
                return groupActivity.userApi.leaveGroupChatRoom(groupActivity.groupId);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        BaseActivity baseActivity = this.hostActivity;
        switch (this.taskType) {
            case 0:
                Boolean bool = (Boolean) obj;
                super.onPostExecute(bool);
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) baseActivity;
                // Clearing isSending here pairs with onPreExecute setting it, whether the post
                // succeeded or failed.
                createTimelineActivity.isSending = false;
                createTimelineActivity.progressDialog.dismiss();
                if (bool.booleanValue()) {
                    createTimelineActivity.setResult(Activity.RESULT_OK);
                    AppPreferences settingsManager = createTimelineActivity.settingsManager;
                    long serverId = createTimelineActivity.timeline.serverId;
                    settingsManager.getClass();
                    // mark the existing moment as being updated
                    if (serverId != -1L) {
                        SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
                        // The key joins the prefix and the server id, so server id 42 gives
                        // moment_in_updating_42.
                        editor.putBoolean(String.format("%s_%d", "moment_in_updating", Long.valueOf(serverId)), true);
                        editor.apply();
                    }
                    ChatDatabase.notifyChange2("moment", null);
                    createTimelineActivity.finish();
                    return;
                } else {
                    ToastUtils.showToast(createTimelineActivity, R.string.operation_failed);
                    return;
                }
            default:
                Integer num = (Integer) obj;
                GroupChatInfoActivity groupChatInfoActivity = (GroupChatInfoActivity) baseActivity;
                groupChatInfoActivity.loadingDialog.dismiss();
                if (num.intValue() == 0) {
                    Activity activity = SelectContactsActivity.instance;
                    if (activity == null) {
                        activity = new SelectContactsActivity();
                    }
                    activity.finish();
                    Intent intent = new Intent();
                    // The quit_or_disband extra goes back to the caller with RESULT_OK once the
                    // group has been left.
                    intent.putExtra("quit_or_disband", true);
                    groupChatInfoActivity.setResult(Activity.RESULT_OK, intent);
                    groupChatInfoActivity.finish();
                } else {
                    // On failure the status code is put into the message, so status 5 shows the
                    // operation_failed_with_errno text with 5 filled in.
                    groupChatInfoActivity.loadingDialog.showMessageDialog(groupChatInfoActivity.getString(R.string.operation_failed_with_errno, num));
                }
                groupChatInfoActivity.memberLoadTask = null;
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            case 0:
                super.onPreExecute();
                ((CreateTimelineActivity) this.hostActivity).isSending = true;
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
