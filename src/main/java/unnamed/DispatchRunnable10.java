/*
 * A Runnable that does a different job for each kind, casting target to the type that kind
 * expects; a target of any other type throws ClassCastException, and an unlisted kind does
 * nothing. Two kinds gather data and post it to the target screen's handler as message 1: task
 * members for kind 23, groups and departments for kind 11. The others act on their target
 * directly: they clear a post's cached photos, refresh push-to-talk, show a toast or a wait
 * dialog, start a stamp cover download, re-enable the record button or rejoin the push-to-talk
 * channel.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.TaskRelatedStaffActivity;
import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity;
import org.garrorio.wowtalkbiz.widget.CircularProgressBar;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WFile;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class DispatchRunnable10 implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable10(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The temporary groups and the departments on the device, the rooms PickDeptAndGroupActivity lists. */
    public static ArrayList<GroupChatRoom> groupsAndDepts(Context context) {
        ChatDatabase database = ChatDatabase.getInstance(context);
        ArrayList<GroupChatRoom> rooms = new ArrayList<>();
        ArrayList<GroupChatRoom> tempGroups = database.getTempGroupChatRooms();
        // Temporary groups are listed before the rooms from getGroupChatRooms; a null temporary
        // list adds nothing.
        if (tempGroups != null) {
            rooms.addAll(tempGroups);
        }
        rooms.addAll(database.getGroupChatRooms());
        return rooms;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                // A discarded post: its photos, files, recording and video leave the moment cache,
                // as each one's delete does on the compose screen.
                for (WFile file : ((CreateTimelineActivity) target).timeline.photos) {
                    FileUtils.deleteCacheFile(file.localPath);
                    FileUtils.deleteCacheFile(file.localThumbnailPath);
                }
                return;
            }
            case 13: {
                PushToTalkActivity activity = (PushToTalkActivity) target;
                activity.refreshChannelState();
                activity.refreshUi();
                return;
            }
            case 14: {
                PushToTalkHistoryActivity activity = (PushToTalkHistoryActivity) target;
                ToastUtils.showToast(activity, R.string.ptt_error_play_duration_short);
                return;
            }
            case 23: {
                TaskRelatedStaffActivity activity = (TaskRelatedStaffActivity) target;
                ArrayList<Buddy> members = new ArrayList<>();
                ArrayList<String> uids = activity.getMemberUids();
                // A null uid list leaves the member list empty, and the empty list is still sent,
                // so the screen hears back either way.
                if (uids != null) {
                    // The buddies come from one lookup by the set of uids and are then put back in
                    // the uid list's order; a uid with no buddy is dropped, and a uid listed twice
                    // adds its buddy twice.
                    HashMap<String, Buddy> found = ChatDatabase.getInstance(activity).getBuddiesByUids(new HashSet<>(uids), true);
                    for (String uid : uids) {
                        if (found.get(uid) != null) {
                            members.add(found.get(uid));
                        }
                    }
                }
                // obtainMessage binds the message to the activity's handler, so the list is
                // handled on that handler's thread.
                activity.getMessageHandler().obtainMessage(1, members).sendToTarget();
                return;
            }
            case 11: {
                // PickDeptAndGroupActivity's list: the groups and departments, as message 1.
                PickDeptAndGroupActivity activity = (PickDeptAndGroupActivity) target;
                activity.messageHandler.obtainMessage(1, groupsAndDepts(activity)).sendToTarget();
                return;
            }
            case 19: {
                // The first step of a stamp pack download: the pack's colored cover.
                StampPackDownloadTask task = (StampPackDownloadTask) target;
                task.pack.downloadCover(true, task.downloadCallback);
                return;
            }
            case 22: {
                // A task's save has started (TaskRunnable2 25): the wait shows until refreshView dismisses it.
                ((TaskEditActivity) target).progressDialog.showWaitDialog();
                return;
            }
            case 26: {
                // A second after the recording started, its button can stop it again.
                ((CircularProgressBar) ((VideoRecordActivity) target).mBinding.third).setClickable(true);
                return;
            }
            case 15: {
                PushToTalkService service = (PushToTalkService) target;
                String channelId = AppPreferences.getPttChannelId();
                // Only a stored, non-empty channel id is rejoined. An id with an underscore passes
                // false as the third argument and any other id passes true: "a_b" gives false.
                if (channelId != null && !channelId.isEmpty()) {
                    // The join task runs here on this thread, not on a thread of its own.
                    new JoinPttChannelTask(channelId, AppPreferences.getUid(), !channelId.contains("_"), service).run();
                }
                return;
            }
        }
    }
}
