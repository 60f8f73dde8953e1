/*
 * Starts a timeline video on a tap. First, the manager's callback, if one is set, is told true. If
 * a file already exists at videoPath, it plays at once. Otherwise the player shows its preparing
 * state while the manager downloads videoFile to videoPath for this view holder.
 */
package unnamed;

import android.view.View;

import java.io.File;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final String videoPath;
    public final WFile videoFile;
    public final MomentVideoManager.VideoViewHolder viewHolder;
    public final MomentVideoManager.FileSourceType fileSourceType;
    public final MomentVideoManager manager;

    public PlayButtonClickListener(String videoPath, WFile videoFile, MomentVideoManager.VideoViewHolder viewHolder,
            MomentVideoManager.FileSourceType fileSourceType, MomentVideoManager manager) {
        this.videoPath = videoPath;
        this.videoFile = videoFile;
        this.viewHolder = viewHolder;
        this.fileSourceType = fileSourceType;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        if (manager.callback != null) {
            manager.callback.onStateChanged(true);
        }
        // The check runs on every tap, so once a download has finished, a later tap plays the
        // local file.
        if (new File(videoPath).exists()) {
            viewHolder.videoPlayer.startVideo();
        } else {
            viewHolder.videoPlayer.onStatePreparing();
            manager.startDownload(fileSourceType, videoFile, videoPath, viewHolder);
        }
    }
}
