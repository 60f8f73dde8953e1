/*
 * Downloads a video's thumbnail into its cache path on the shared executor and, when done, either
 * shows it in the player's thumbnail view or deletes the cache file. bindVideoView creates it and
 * registers it in the manager's downloadTasks, and the task removes its own entry on completion.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;

import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import unnamed.MultiAdapter;

public final class ThumbDownloadTask extends MomentVideoManager.DownloadTask {
        public final String dirPrefix;
        public final String path;
        public final MomentVideoManager.VideoViewHolder viewHolder;
        public final boolean clickable;
        public final RequestManager loadCallback;
        public final WFile file;
        public final boolean animate;
        public final MomentVideoManager manager;
        /**
         * Decides the outcome in onPostExecute, separately from the inherited succeeded flag that
         * base listeners receive.
         */
        public boolean succeeded2;

        public ThumbDownloadTask(MomentVideoManager manager,
                                 WFile file, String dirPrefix, String path,
                                 MomentVideoManager.VideoViewHolder viewHolder, RequestManager loadCallback,
                                 boolean clickable, boolean animate) {
            this.manager = manager;
            this.file = file;
            this.dirPrefix = dirPrefix;
            this.path = path;
            this.viewHolder = viewHolder;
            this.loadCallback = loadCallback;
            this.clickable = clickable;
            this.animate = animate;
        }

        @Override
        public final Void doInBackground(Void... params) {
            S3FileUtils.downloadFile(file.thumbFileId,
                    dirPrefix,
                    new MultiAdapter(this),
                    0, path, null);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Removing the entry lets a later binding start a new thumbnail download for the same
            // path.
            manager.downloadTasks.remove(path);
            if (succeeded2) {
                // Loads the image only while the holder is still tagged with this path; a holder
                // rebound to another video keeps its own thumbnail.
                if (viewHolder.videoPlayer.getTag(R.id.view_thumb_path).equals(path)) {
                    GlideImageLoader.loadImageWithFlags(manager.context, loadCallback,
                            viewHolder.videoPlayer.thumbImageView,
                            clickable, path, animate);
                    Logger2.log("B", "download success");
                }
            } else {
                // A failed download's file is deleted so fileExists does not treat it as a cached
                // thumbnail on the next bind.
                FileUtils.deleteCacheFile(path);
            }
        }

}
