/*
 * Reacts to the end of one holder's video download: success starts playback, failure shows the
 * error state and deletes the cache file.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.garrorio.wowtalkbiz.R;

import unnamed.FileUtils;
import unnamed.Logger2;

public final class VideoDownloadListener implements MomentVideoManager.DownloadListener {
        public final MomentVideoManager.VideoViewHolder views;
        public final String videoPath;

        public VideoDownloadListener(MomentVideoManager.VideoViewHolder views, String videoPath) {
            this.views = views;
            this.videoPath = videoPath;
        }

        @Override
        public final void onFinished(boolean isSuccess) {
            if (isSuccess) {
                Logger2.log("B", "#download listener, download video success");
                // Acts on the player only while it is still tagged with this videoPath, so a
                // recycled holder bound to another video is left alone.
                if (views.videoPlayer.getTag(R.id.view_video_path).equals(videoPath)) {
                    views.videoPlayer.startVideo();
                }
            } else {
                Logger2.log("B", "#download listener, download video fail");
                if (views.videoPlayer.getTag(R.id.view_video_path).equals(videoPath)) {
                    views.videoPlayer.onStateError();
                }
                // Deleted even when the holder has moved on, so the next bind does not find a
                // failed file at videoPath and take a frame from it.
                FileUtils.deleteCacheFile(videoPath);
            }
        }

        @Override
        public final void onProgress(int progress) {
            // Progress is only logged.
            Logger2.log("B", "#download listener, progress " + progress);
        }
}
