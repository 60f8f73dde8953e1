/*
 * Binds a video attachment to a reusable player view and downloads missing video and thumbnail
 * files into a local cache. A single instance, created by getInstance, keeps downloadTasks, a map
 * from cache path to the task fetching that path, so a path is not started again while its task is
 * in the map and later bindings can join it. bindMomentVideo and bindFileVideo both end in
 * bindVideoView, which builds the paths, resets and configures the player, picks a thumbnail
 * source, tags the player with both paths and wires click handlers; a click's reConnect calls
 * startDownload for the video. Tasks remove their own map entry in onPostExecute, and listeners
 * compare the player's path tags so a recycled view is not updated for a file it no longer shows.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import java.util.HashMap;
import java.util.HashSet;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Moment;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustom;

import unnamed.AsyncTaskBase;
import unnamed.DispatchAdapter;
import unnamed.FileType;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import cn.jzvd.JZMediaManager;
import unnamed.PlayButtonClickListener;
import unnamed.ThreadPools;
import unnamed.ThumbClickGuard;
import unnamed.VideoMediaInterface;

/**
 * Download, cache and bind embedded videos on a moment card or a chat message.
 */
public final class MomentVideoManager {

    public interface PlaybackCallback {
        void onStateChanged(boolean isStart);
        void onReset();
    }

    /**
     * Holds the views being bound: container is shown or hidden, and videoPlayer carries the path
     * tags and the thumbnail view.
     */
    public static final class VideoViewHolder {
        public ViewGroup container;
        public JzvdStdCustom videoPlayer;
    }

    public enum FileSourceType {TIMELINE, CHAT_MESSAGE}

    public Context context;
    /**
     * Keyed by local cache path, with video and thumbnail paths sharing one map. An entry is added
     * just before its task executes and removed in that task's onPostExecute, so a present key
     * means its download is pending or running.
     */
    public HashMap<String, MomentVideoManager.DownloadTask> downloadTasks;
    public PlaybackCallback callback;
    public static MomentVideoManager instance;

    /**
     * The context is stored only when the instance is first created; later calls return the same
     * instance and ignore their argument. Being synchronized, concurrent first calls still create
     * one instance.
     */
    public synchronized static MomentVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new MomentVideoManager();
            instance.downloadTasks = new HashMap<>();
            instance.context = context;
        }
        return instance;
    }

    public interface DownloadListener {
        void onFinished(boolean isSuccess);

        void onProgress(int progress);
    }

    /**
     * Base task that tells every listener the final succeeded flag. doInBackground does nothing here,
     * so subclasses supply the transfer.
     */
    public static class DownloadTask extends AsyncTaskBase<Void, Integer, Void> {

        /**
         * Set by the transfer callback before finish is called (DownloadCallbackAdapter for video
         * downloads) and handed to each listener in onPostExecute.
         */
        public boolean succeeded;

        /**
         * A HashSet, so notification order is unspecified and one listener instance is held only
         * once.
         */
        public final HashSet<MomentVideoManager.DownloadListener> listeners = new HashSet<>();

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            for (MomentVideoManager.DownloadListener l : listeners)
                l.onFinished(succeeded);
        }
    }

    /**
     * Starts a video download into path unless the map already holds a task for that path; in that
     * case nothing happens and viewHolder gets no listener from this call.
     */
    public final void startDownload(FileSourceType fileSourceType, WFile file, String path, VideoViewHolder viewHolder) {
        MomentVideoManager.DownloadTask task;
        // Chat-message files come from "uploadfile/", every other source from "momentfile/";
        // bindVideoView applies the same rule to thumbnails.
        String dirPrefix = fileSourceType == MomentVideoManager.FileSourceType.CHAT_MESSAGE ? "uploadfile/" : "momentfile/";

        if (!downloadTasks.containsKey(path)) {
            task = new DownloadTask() {
                @Override
                public final Void doInBackground(Void... params) {
                    S3FileUtils.downloadFile(file.fileId,
                            dirPrefix,
                            new DownloadCallbackAdapter(this),
                            0, path, null);
                    return null;
                }

                @Override
                public final void onPreExecute() {
                    // nothing to prepare
                }

                @Override
                public final void onProgressUpdate(Integer... progress) {
                    // Forwards only the first published value, which DownloadCallbackAdapter fills
                    // with currentSize.
                    for (MomentVideoManager.DownloadListener l : listeners)
                        l.onProgress(progress[0]);
                }

                @Override
                public final void onPostExecute(Void result) {
                    // Listeners are notified before the entry is removed, so while onFinished runs
                    // the map still holds this path and a startDownload call made from a listener
                    // would be ignored.
                    super.onPostExecute(result);
                    downloadTasks.remove(path);
                }
            };
            // The listener is attached and the task registered before execution starts, so it
            // receives the completion and a bind during the download finds the task.
            final MomentVideoManager.DownloadListener listener = new VideoDownloadListener(viewHolder, path);
            task.listeners.add(listener);
            downloadTasks.put(path, task);
            task.executeOnExecutor(ThreadPools.defaultExecutor);
        }
    }

    /**
     * Uses the first WFile in m.photos whose isVideo() is true; with null or empty photos, or no
     * video among them, the container is hidden and nothing is bound. Timeline moments bind with
     * animate set to true.
     */
    public final void bindMomentVideo(VideoViewHolder viewHolder, Moment m, boolean clickable, RequestManager loadCallback) {
        WFile videoFile = null;
        if (m.photos != null && !m.photos.isEmpty()) {
            for (WFile f : m.photos) {
                if(f.isVideo()) {
                    videoFile = f;
                    break;
                }
            }
        }

        if (null == videoFile) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            bindVideoView(viewHolder, MomentVideoManager.FileSourceType.TIMELINE, clickable, videoFile, loadCallback, true);
        }
    }

    public final void bindFileVideo(VideoViewHolder viewHolder, FileSourceType fileSourceType, WFile videoFile,
                                     boolean clickable, RequestManager loadCallback) {
        // Unlike bindMomentVideo, always shows the container and binds with animate false.
        viewHolder.container.setVisibility(View.VISIBLE);
        bindVideoView(viewHolder, fileSourceType, clickable, videoFile, loadCallback, false);
    }

    /**
     * Expects a holder whose container and videoPlayer are set; the path tags written near the end
     * are what ThumbDownloadTask and VideoDownloadListener compare against when their downloads
     * finish.
     */
    public final void bindVideoView(VideoViewHolder viewHolder, FileSourceType fileSourceType,
                                 boolean clickable, WFile videoFile, RequestManager loadCallback, boolean animate) {
        FileUtils.CacheType cacheType;
        switch (fileSourceType) {
            case CHAT_MESSAGE:
                cacheType = FileUtils.CacheType.CHATMESSAGE;
                break;
            case TIMELINE:
                cacheType = FileUtils.CacheType.TIMELINE;
                break;
            default:
                // Reached only if FileSourceType gains a constant without a case here.
                throw new IncompatibleClassChangeError();
        }
        // file paths
        String videoPath = FileUtils.buildFilePath(cacheType, false, videoFile.fileId, videoFile.extension);
        // Thumbnails are cached as "jpg" under the thumbnail variant of the same cache type, while
        // the video keeps its own extension.
        String thumbPath = FileUtils.buildFilePath(cacheType, true, videoFile.thumbFileId, "jpg");
        // reset view
        if (viewHolder.videoPlayer.isCurrentPlay()) {
            Logger2.logInfo("B", "video playing...");
            // When this player is the one currently playing, all videos are released so a recycled
            // view does not keep playing its previous file.
            Jzvd.releaseAllVideos();
        }
        // init player
        if (JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface) {
            // A VideoMediaInterface already held by JZMediaManager is reused; any other interface,
            // or none, is replaced with a new VideoMediaInterface.
            Jzvd.setMediaInterface(JZMediaManager.instance().jzMediaInterface);
        } else {
            Jzvd.setMediaInterface(new VideoMediaInterface());
        }
        switch (fileSourceType) {
            case CHAT_MESSAGE:
                viewHolder.videoPlayer.setUp(videoPath, "", 2);
                break;
            default:
                viewHolder.videoPlayer.setUp(videoPath, "", 1);
                break;
        }
        // SAVE_PROGRESS and the image display type are static, so these settings apply to every
        // Jzvd player, not only this holder.
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.setVideoImageDisplayType(2);
        // show thumbnail
        Object oldThumbPath = viewHolder.videoPlayer.getTag(R.id.view_thumb_path);
        // TextUtils.isEmpty covers both null and empty paths; only a warning is logged and binding
        // continues.
        if (TextUtils.isEmpty(thumbPath))
            Logger2.logWarning("B", "#show, thumbPath is null, thumb_file_id " + videoFile.thumbFileId);
        // The thumbnail is reloaded only when the tagged path differs, so rebinding a holder to
        // the same file keeps its current image. A null tag means the holder was never bound; a
        // null thumbPath after a non-null tag also differs and loads with a null path.
        if (oldThumbPath == null || !oldThumbPath.equals(thumbPath)) {
            if (thumbPath == null) {
                GlideImageLoader.loadImageWithFlags(context, loadCallback, viewHolder.videoPlayer.thumbImageView,
                        clickable, null, animate);
            } else if (DispatchAdapter.fileExists(thumbPath)) {
                // load thumb from cache
                GlideImageLoader.loadImageWithFlags(context, loadCallback, viewHolder.videoPlayer.thumbImageView,
                        clickable, thumbPath, animate);
            } else if (DispatchAdapter.fileExists(videoPath)) {
                // load thumb from video file
                Bitmap video_thumb = FileUtils.getVideoFrame(videoPath);
                // When no frame comes back, the thumbnail view is left as it was.
                if (video_thumb != null) {
                    viewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Resource 0 clears any background so only the extracted frame shows.
                    viewHolder.videoPlayer.thumbImageView.setBackgroundResource(0);
                    viewHolder.videoPlayer.thumbImageView.setImageBitmap(video_thumb);
                }
            } else {
                // download thumb
                GlideImageLoader.loadImageWithFlags(context, loadCallback, viewHolder.videoPlayer.thumbImageView,
                        clickable, null, animate);
                // start the download only if no task exists yet and video downloads are allowed
                if (!downloadTasks.containsKey(thumbPath)) {
                    // When video downloads are not allowed, no task is queued; since the tag is
                    // still set to thumbPath below, rebinding this holder to the same file skips
                    // this whole branch until a different path is bound.
                    if (AppPreferences.getInstance().isMediaIpAllowed(FileType.VIDEO)) {
                        String dirPrefix = fileSourceType == MomentVideoManager.FileSourceType.CHAT_MESSAGE ? "uploadfile/" : "momentfile/";
                        // The task gets the holder and load settings so it can show the downloaded
                        // thumbnail itself, but only if the holder is still tagged with thumbPath
                        // when it finishes.
                        MomentVideoManager.DownloadTask downloadTask = new ThumbDownloadTask(this, videoFile, dirPrefix, thumbPath, viewHolder, loadCallback, clickable, animate);
                        downloadTasks.put(thumbPath, downloadTask);
                        downloadTask.executeOnExecutor(ThreadPools.defaultExecutor);
                        Logger2.log("B", "thumb need to download");
                    }
                }
            }
        }
        // Both tags are written after the thumbnail step, so the comparison above sees the
        // previous binding's path.
        viewHolder.videoPlayer.setTag(R.id.view_thumb_path, thumbPath);
        viewHolder.videoPlayer.setTag(R.id.view_video_path, videoPath);
        // attach to a running video download
        if (downloadTasks.containsKey(videoPath)) {
            // A video download already running for this path is joined: the player shows its
            // preparing state and gets its own listener, which starts playback if the tag still
            // matches at completion.
            MomentVideoManager.DownloadTask task = downloadTasks.get(videoPath);
            viewHolder.videoPlayer.onStatePreparing();
            if (task != null) {
                MomentVideoManager.DownloadListener videoListener = new VideoDownloadListener(viewHolder, videoPath);
                task.listeners.add(videoListener);
            }
        }
        // 设置播放按钮
        viewHolder.videoPlayer.startButton.setImageResource(clickable ? R.drawable.icon_40_video_play : R.drawable.icon_40_video_play_forbidden);
        // The click callback's reConnect shows the preparing state and calls startDownload for
        // videoPath with this holder.
        viewHolder.videoPlayer.setOnClickCallback(new VideoClickListener(videoPath, videoFile, viewHolder, fileSourceType, this));
        viewHolder.videoPlayer.startButton.setOnClickListener(new PlayButtonClickListener(videoPath, videoFile, viewHolder, fileSourceType, this));
        // clickable also picks the play or forbidden icon above and is passed to ThumbClickGuard.
        viewHolder.videoPlayer.startButton.setClickable(clickable);
        viewHolder.videoPlayer.thumbClickGuard = new ThumbClickGuard(this, clickable);
    }
}
