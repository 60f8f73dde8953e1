/*
 * Player click callback that retries a video: reConnect puts the player into its preparing state
 * and asks the manager to download videoPath for this holder.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustom;

    public final class VideoClickListener implements JzvdStdCustom.OnClickCallback {
        public final MomentVideoManager manager;
        public final MomentVideoManager.FileSourceType fileSourceType;
        public final WFile videoFile;
        public final String videoPath;
        public final MomentVideoManager.VideoViewHolder viewHolder;

        public VideoClickListener(String videoPath, WFile videoFile,
                                   MomentVideoManager.VideoViewHolder viewHolder,
                                   MomentVideoManager.FileSourceType fileSourceType, MomentVideoManager manager) {
            this.manager = manager;
            this.fileSourceType = fileSourceType;
            this.videoFile = videoFile;
            this.videoPath = videoPath;
            this.viewHolder = viewHolder;
        }

        @Override
        public final void reConnect() {
            // Preparing is shown even when startDownload finds a task already running for
            // videoPath; that call then adds no listener for this holder.
            viewHolder.videoPlayer.onStatePreparing();
            manager.startDownload(fileSourceType, videoFile, videoPath, viewHolder);
        }
    }
