/*
 * Handles the result of a permission request for one of three activities, with callbackType
 * choosing which. Type 0 opens a video picker for a timeline post once the permission is granted
 * and external storage is mounted. Type 1 starts and binds the call service for a group call, or
 * closes the call screen if the permission is denied. Any other type opens a file picker for a new
 * task. The stored activity must be the subclass that its branch casts to, or the cast throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import org.weldabex.ui.MediaInputHelper;
import org.weldabex.ui.VideoPathFixer;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class PermissionGrantCallback implements PermissionHelper.PermissionCallback {

    public final BaseActivity activity;
    /**
     * 0 selects the timeline branch, 1 the group-call branch, and every other value the task
     * branch.
     */
    public final int callbackType;

    // Constructor to pass the BaseActivity reference and parameters
    public PermissionGrantCallback(BaseActivity activity,  int callbackType) {
        this.activity = activity;
        this.callbackType = callbackType;
    }

    @Override
    public void onResult(boolean granted) {
        if (this.callbackType == 0) {
            int i = CreateTimelineActivity.LOG_INDEX;
            CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) this.activity;
            if (granted) {
                String externalStorageState = Environment.getExternalStorageState();
                // Without mounted external storage, a tip is shown and no picker is launched.
                if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                    Toast.makeText(createTimelineActivity, R.string.tip_sd_cannot_used, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Before the picker opens, the media helper is set up with the timeline cache type
                // and handed, together with the activity, to a VideoPathFixer on the default
                // executor; its callback is then notified if one is set.
                MediaInputHelper mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.TIMELINE, new CallbackAdapter2(createTimelineActivity, 3));
                ThreadPools.defaultExecutor.execute(new VideoPathFixer(mediaInputHelper, createTimelineActivity));
                Callback callback = mediaInputHelper.callback;
                if (callback != null) {
                    callback.onComplete2();
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                // Request code 5 identifies this pick when the result comes back to the activity.
                createTimelineActivity.startActivityForResult(intent, 5);
                return;
            }
            return;
        } else if (this.callbackType == 1) {
            GroupCallActivity groupCallActivity = (GroupCallActivity) activity;
            // This Kotlin intrinsic throws if the activity reference is null.
            Intrinsics.checkNotNullParameter(groupCallActivity, "this$0");
            if (granted) {
                // The same intent both starts the service and binds to it, so the service carries
                // the call's message, caller, channel and manual-call extras, with is_group set to
                // true.
                Intent intent2 = new Intent(groupCallActivity, AgoraCallService.class);
                intent2.putExtra("message_id", groupCallActivity.messageId);
                intent2.putExtra("caller_uid", groupCallActivity.callerUid);
                intent2.putExtra("channel_id", groupCallActivity.channelId);
                intent2.putExtra("is_group", true);
                intent2.putExtra("is_manual_call", groupCallActivity.isManualCall);
                groupCallActivity.startService(intent2);
                // serviceIntent and isServiceBound are stored so
                // the activity can later stop and unbind.
                groupCallActivity.bindService(intent2, groupCallActivity.serviceConnection, Context.BIND_AUTO_CREATE);
                groupCallActivity.serviceIntent = intent2;
                groupCallActivity.isServiceBound = true;
                return;
            }
            // On denial the call screen is closed instead of starting the service.
            groupCallActivity.finish();
            return;
        } else {
            int i3 = NewTaskCreateActivity.DEFAULT_STATE;
            NewTaskCreateActivity newTaskCreateActivity = (NewTaskCreateActivity) activity;
            if (granted) {
                // GET_CONTENT with the openable category and any MIME type lets the user pick any
                // file that can be opened as a stream.
                Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.setType("*/*");
                intent3.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // The foreground flag is cleared before the external picker starts.
                    newTaskCreateActivity.setAppForeground(false);
                    newTaskCreateActivity.startActivityForResult(intent3, 5);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles the intent; the user gets a warning
                    // toast instead of a crash. Denial in this branch does nothing.
                    ToastUtils.showToast(newTaskCreateActivity, DrawableResourceIds.icon_28_warning, "Please install a File Manager", false);
                }
            }
        }
    }
}
