/*
 * Binds a timeline moment's send status to a row's views and retries moments whose upload stalled.
 * hasUploadingFile reads the photos' sentStatus and may set moment.kind to 2; bindOperationButtons
 * calls it before choosing the layouts and listeners to show for kind 0, 1 or 2, and retryUpload
 * calls it to choose between restarting the upload service and starting an add or sync task. One
 * shared instance holds pendingTasks, which stops the same moment from being queued twice for a
 * user.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.UploadingTimelineFileService;

public final class TimelineStatusController {

    /**
     * Plain field holder; each field that a bind branch touches must be set beforehand, since
     * bindOperationButtons does not null-check them.
     */
    public static final class ViewHolder {

        public ImageView thumbnail;
        public ImageView likeIcon;
        public ImageView shareButton;
        public ImageView favoriteIcon;
        public ImageView commentButton;
        public TextView shareRangeText;
        public View actionsContainer;
        public View divider;
        public ViewGroup footerLayout;
        public ViewGroup copyButton;
        public ViewGroup deleteButton;
        public ViewGroup retryButton;
        public ProgressBar uploadProgress;
        public ViewGroup uploadingLayout;
        public ViewGroup failedLayout;
        public View bottomDivider;
    }


    /**
     * For each user id, the local ids of moments with a queued add task and the negated local ids
     * of moments with a queued sync task.
     */
    public final HashMap<String, List<Long>> pendingTasks = new HashMap<>();
    public final WeldaBexApplication app = WeldaBexApplication.instance;
    public String userId;

    public static TimelineStatusController instance;

    /**
     * Synchronized so that only one instance is created; each call overwrites userId, so
     * retryUpload uses the id of the last caller.
     */
    public static synchronized TimelineStatusController getInstance(String userId) {
        if (instance == null) {
            instance = new TimelineStatusController();
        }
        instance.userId = userId;
        return instance;
    }

    /**
     * A photo with status 2 ends the scan at once, sets the moment's kind to 2 and returns false,
     * even when an earlier photo had status 1; otherwise the result is true only if some photo has
     * status 1. Example: statuses 0, 1, 0 give true, while 1, 2 give false with kind 2.
     */
    public static boolean hasUploadingFile(final Moment moment) {
        boolean hasUploadingPhotos = false; // 是否有上传中的图片
        for (WFile wfile : moment.photos) {
            if (2 == wfile.sentStatus) {
                moment.kind = 2;
                return false;
            } else if (1 == wfile.sentStatus) {
                hasUploadingPhotos = true;
            }
        }
        return hasUploadingPhotos;
    }

    public final void bindOperationButtons(final Moment moment, final ViewHolder holder, final View.OnClickListener clickListener, boolean isTimelineOwner){
        String logTag = "zZ0";
        // For a moment still marked 1, a photo with status 2 turns it into 2, which is then logged
        // and recorded in the chat database by local id before the switch runs.
        if(moment.kind == 1){
            hasUploadingFile(moment);
            if(2 == moment.kind){
                LogHelper.appendAndLog(new StringBuilder("#handleMomentSentStatus.SENT_STATUS_UPLOADING--> SENT_STATUS_FAILED, content= "), moment.text, logTag);
                ChatDatabase.getInstance(app).markMomentSent(moment.localId);
            }
        }
        unnamed.Logger2.debug(logTag, "timeline sent status " + moment.kind + " of timeline(id " + moment.localId);
        //handle operation buttons' status
        switch (moment.kind) {
            // Kind 0 hides the actions and footer and wires the favorite, comment and share
            // buttons, with the moment as each button's tag so the shared listener can find it.
            case 0:
                holder.actionsContainer.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
                holder.likeIcon.setSelected(moment.isEdited);
                holder.favoriteIcon.setSelected(moment.isLocked);
                holder.favoriteIcon.setTag(moment);
                holder.favoriteIcon.setOnClickListener(clickListener);
                holder.commentButton.setTag(moment);
                holder.commentButton.setOnClickListener(clickListener);
                holder.shareButton.setTag(moment);
                holder.shareButton.setOnClickListener(clickListener);
                break;

            // Kind 2 shows the failure layout and wires retry, delete and copy with the same
            // tag-and-listener pattern.
            case 2:
                holder.actionsContainer.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.uploadingLayout.setVisibility(View.GONE);
                holder.failedLayout.setVisibility(View.VISIBLE);
                holder.retryButton.setTag(moment);
                holder.retryButton.setOnClickListener(clickListener);
                holder.deleteButton.setTag(moment);
                holder.deleteButton.setOnClickListener(clickListener);
                holder.copyButton.setTag(moment);
                holder.copyButton.setOnClickListener(clickListener);
                holder.likeIcon.setSelected(moment.isEdited);
                holder.favoriteIcon.setSelected(moment.isLocked);
                break;

            case 1:
                holder.actionsContainer.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.uploadingLayout.setVisibility(View.VISIBLE);
                ProgressBar bar = holder.uploadProgress;
                // Two extra units in the total and one in the count keep the bar below 100 even
                // when every photo has status 0. Example: three photos with one at status 0 give 2
                // of 5, so 40%; no photos give 1 of 2, so 50%.
                int totalPercent = 2;
                int completedPercent = 1;
                if(moment.photos != null && ! moment.photos.isEmpty()){
                    totalPercent += moment.photos.size();
                    for (WFile wfile: moment.photos){
                        if(wfile.sentStatus == 0){
                            completedPercent++;
                        }
                    }
                }
                int progress = completedPercent*100/totalPercent;
                bar.setProgress(progress);
                unnamed.Logger2.debug(logTag, MultiTypeDispatcher.startPair(progress, completedPercent, "timeline uploading progress ", "% (", "/").append(totalPercent).append(")").toString());
                holder.failedLayout.setVisibility(View.GONE);

                holder.likeIcon.setSelected(moment.isEdited);
                holder.favoriteIcon.setSelected(moment.isLocked);

                break;

            default:
                unnamed.Logger2.warning(logTag, "TimelineAdapter.setOperationBtns.unhandle sentstatus #" + moment.kind);
                break;
        }

        // Any permission other than empty, "0" or "2" is shown as private.
        if(!TextUtils.isEmpty(moment.permission) && !moment.permission.equals("0") && !moment.permission.equals("2")){
            holder.shareRangeText.setText(R.string.share_range_private);
        } else {
            holder.shareRangeText.setText(R.string.share_range_public_short);
        }
        // A new listener is made on every bind, so it always refers to the moment now bound. Only
        // the timeline's owner may edit the range.
        holder.shareRangeText.setOnClickListener(v -> ShareRangeSelectActivity.launch(v.getContext(), moment, !isTimelineOwner));
    }
    /**
     * Photos still uploading go back to the upload service with action 0, the local id and the
     * photo list, and nothing else runs.
     */
    public final void retryUpload(Moment moment) {
        if (hasUploadingFile(moment)) {
            Intent intent = new Intent(app, UploadingTimelineFileService.class);
            intent.putExtra("action", 0);
            intent.putExtra("moment_id", moment.localId);
            intent.putExtra("wfiles", moment.photos);
            app.startService(intent);
            return;
        }
        // hasUploadingFile may just have set kind to 2, in which case no task starts.
        if (1 == moment.kind) {
            // A serverId of -1 starts an add task, and any other id starts a sync task.
            if (-1 == moment.serverId) {
                List<Long> tasks = pendingTasks.get(userId);
                if (null == tasks) {
                    tasks = new ArrayList<>();
                    pendingTasks.put(userId, tasks);
                } else if (tasks.contains(moment.localId)) {
                    return;
                }
                tasks.add(moment.localId);
                new AddMomentTask(this, moment,
                        tasks).executeOnExecutor(ThreadPools.defaultExecutor);
            } else {
                List<Long> tasks = pendingTasks.get(userId);
                if (null == tasks) {
                    tasks = new ArrayList<>();
                    pendingTasks.put(userId, tasks);
                } else if (tasks.contains(-moment.localId)) {
                    return;
                }
                tasks.add(-moment.localId);
                new SyncMomentTask(this, moment,
                        tasks).executeOnExecutor(ThreadPools.defaultExecutor);
            }
        }
    }
    }
