/*
 * Handles a click in one of two ways chosen by mode, casting target, payload, extra and extraList
 * to different types in each. Mode 0 treats target as a SelectContactsActivity and either creates
 * a server group or forwards messages to a contact. Any other mode treats target as a
 * VoicePlayerManager, payload as an audio path, extra as that row's view holder and extraList as a
 * WFile. It then plays the file if it is on disk or starts one download for it. The stored objects
 * must match the mode, or onClick throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.wow.timeline.AudioDownloadTask;
import org.garrorio.wowtalkbiz.wow.timeline.VoicePlayerManager;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Serializable payload;
    public final Object extra;
    public final Object extraList;

    public ActionClickListener(Object target, Serializable payload, Object extra, Object extraList, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.extraList = extraList;
    }

    @Override
    public final void onClick(View v) {
        Object extraList = this.extraList;
        Object extra = this.extra;
        Serializable payload = this.payload;
        Object target = this.target;
        // mode 0 handles a picked contact, any other mode plays or downloads a voice message
        switch (this.mode) {
            case 0:
                SelectContactsActivity activity = (SelectContactsActivity) target;
                Buddy[] buddies = (Buddy[]) payload;
                IContact contact = (IContact) extra;
                // A non-null buddy array creates a server group named after the contact. A null
                // array shows the loading dialog and forwards the message bundles passed as
                // extraList to the contact.
                if (buddies != null) {
                    SelectContactsActivity instance = SelectContactsActivity.instance;
                    activity.getClass();
                    activity.createGroupOnServer(buddies, contact.getName());
                    break;
                } else {
                    activity.loadingDialog.show();
                    activity.viewModel.forwardToRoom(contact, (ArrayList) extraList);
                    break;
                }
            default:
                VoicePlayerManager manager = (VoicePlayerManager) target;
                manager.getClass();
                // The view goes to DeviceUtils.disableClickBriefly before the permission check, so
                // this happens even when playback is then refused.
                DeviceUtils.disableClickBriefly(v);
                Context context = manager.context;
                AppPreferences.getInstance(context).getClass();
                // When AppPreferences does not allow audio media, a toast shows
                // operation_forbidden_by_admin and nothing else happens.
                if (!AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                    ToastUtils.showToast(context, R.string.operation_forbidden_by_admin);
                    break;
                } else {
                    String path = (String) payload;
                    // currentPath is set before the file check, so it names the requested path in
                    // both the play case and the download case.
                    manager.currentPath = path;
                    boolean exists = DispatchAdapter.fileExists(path);
                    VoicePlayerManager.AudioViewHolder holder = (VoicePlayerManager.AudioViewHolder) extra;
                    WFile file = (WFile) extraList;
                    if (exists) {
                        manager.player.path = path;
                        manager.togglePlay(path, file, holder);
                        // If the inner player is null after togglePlay, the holder's icon is set
                        // back to icon_50_audio.
                        if (manager.player.player == null) {
                            holder.playIcon.setImageResource(R.drawable.icon_50_audio);
                        }
                    } else {
                        // While the file is missing, the play icon gives way to a progress bar,
                        // and the player is reset before any download is started.
                        holder.playIcon.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        manager.player.reset();
                        HashMap hashMap = manager.pendingTasks;
                        // only one download per path at a time
                        if (!hashMap.containsKey(path)) {
                            // The task is stored in pendingTasks under its path. It gets a
                            // ResultCallback holding the manager, holder, path and file before it
                            // runs on ThreadPools.defaultExecutor, so the listener is in place
                            // when the task starts.
                            AudioDownloadTask task = new AudioDownloadTask(path, file, holder, manager);
                            hashMap.put(path, task);
                            task.completionListener = new ResultCallback(manager, holder, path, file);
                            task.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                        }
                    }
                    break;
                }
        }
    }
}
