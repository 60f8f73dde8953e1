package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustom;

    /**
     * Click callback for the player surface. It keeps the path, file, holder and source type from
     * the bind that created it, so a click acts on that bind.
     */
    public final class VideoClickListener implements JzvdStdCustom.OnClickCallback {
        public final MomentVideoManager this$0;
        public final MomentVideoManager.FileSourceType val$fileSourceType;
        public final WFile val$videoFile;
        public final String val$videoPath;
        public final MomentVideoManager.VideoViewHolder val$viewHolder;

        public VideoClickListener(String videoPath, WFile videoFile,
                                   MomentVideoManager.VideoViewHolder viewHolder,
                                   MomentVideoManager.FileSourceType fileSourceType, MomentVideoManager this$0) {
            this.this$0 = this$0;
            val$fileSourceType = fileSourceType;
            val$videoFile = videoFile;
            val$videoPath = videoPath;
            val$viewHolder = viewHolder;
        }

        @Override
        public final void reConnect() {
            val$viewHolder.videoPlayer.onStatePreparing();
            this$0.startDownload(val$fileSourceType, val$videoFile, val$videoPath, val$viewHolder);
        }
    }
