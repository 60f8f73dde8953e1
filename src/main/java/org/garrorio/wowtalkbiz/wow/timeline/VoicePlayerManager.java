/*
 * Shared manager that ties voice clips on timeline rows to one MediaPlayerWrapper and to downloads
 * still running. pendingTasks maps a cache key, built from file id and extension, to its
 * BaseAudioTask; bindFile stores the same key as the duration view's tag, which the playback
 * listeners compare before touching a row. bindVoice finds a moment's audio file and calls
 * bindFile; togglePlay starts or replays a key. bindFile and togglePlay read player without a null
 * check, so it must be assigned first.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper;

import unnamed.ActionClickListener;
import unnamed.AsyncTaskBase;
import unnamed.ResultCallback;
import unnamed.FileUtils;

public final class VoicePlayerManager {

    public static VoicePlayerManager instance;
    public HashMap pendingTasks;
    public Context context;
    public MediaPlayerWrapper player;
    public String currentPath;

    /**
     * The context given on the first call is kept for the life of the instance; contexts passed
     * later are ignored.
     */
    public static synchronized VoicePlayerManager getInstance(Context context) {
        if (instance == null) {
            VoicePlayerManager manager = new VoicePlayerManager();
            manager.pendingTasks = new HashMap();
            manager.context = context;
            instance = manager;
        }

        return instance;
    }

    public final void clearCallbacks() {
        if (player == null) {
            return;
        }
        player.listener = null;

        // All the work is in the loop's update clause: each pending task loses its
        // completionListener, so finished downloads no longer touch rows. When player is null
        // nothing is cleared, tasks included.
        for (Iterator iterator = pendingTasks.entrySet().iterator(); iterator.hasNext(); ((BaseAudioTask) ((Map.Entry) iterator.next()).getValue()).completionListener = null) {
            ;
        }

    }

     /**
     * 绑定语音
     */
    public final void bindVoice(AudioViewHolder holder, Moment moment) {
        WFile voiceFile = null;
        if (moment.photos != null && !moment.photos.isEmpty()) {
            Iterator iterator = moment.photos.iterator();

            // If several audio files are attached, the last one in the list is used.
            while (iterator.hasNext()) {
                WFile photo = (WFile) iterator.next();
                if (photo.isAudio()) {
                    voiceFile = photo;
                }
            }
        }

        holder.container.setTag("notplaying");
        if (voiceFile == null) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            bindFile(holder, voiceFile);
        }

    }

    public interface DownloadResultListener {
        void onFinished(boolean success);
    }

    public static final class AudioViewHolder {
        public ImageView playIcon;
        public TextView durationText;
        public ProgressBar progressBar;
        public LinearLayout container;
    }

    public abstract static class BaseAudioTask extends AsyncTaskBase<Void, Integer, Boolean> {
        public DownloadResultListener completionListener;
    }

    public final void bindFile(VoicePlayerManager.AudioViewHolder holder, final WFile file) {

        holder.playIcon.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        final String key = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false, file.fileId, file.extension);
        holder.durationText.setTag(key);
        // A recycled view that still serves as the player's timer display points the player's
        // preparedPath at the key it now shows.
        if (this.player.timerView == holder.durationText) {
            this.player.preparedPath = key;
        }

        // The player already holds this key, so the row takes over the live callbacks and pause
        // icon instead of showing the stored length.
        if (key.equals(this.player.path)) {
            this.player.listener = new PlayingAudioListener(key, file, holder);
            this.player.preparedPath = key;
            holder.playIcon.setImageResource(R.drawable.icon_50_pause);
            this.player.timerView = holder.durationText;
            this.player.showTotalDuration = false;
        } else {
            holder.playIcon.setImageResource(R.drawable.icon_50_audio);
            holder.durationText.setText(String.format("%02d:%02d", file.kind / 60, file.kind % 60));
        }

        // A download for this key is still running: the progress bar replaces the icon and the
        // task's result callback is rebound to this holder.
        if (this.pendingTasks.containsKey(key)) {
            holder.playIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            BaseAudioTask task = (BaseAudioTask) this.pendingTasks.get(key);
            if (task != null) {
                task.completionListener = new ResultCallback(this, holder, key, file);
            }
        }

        holder.container.setOnClickListener(new ActionClickListener(
                this, key, holder, file, 1));
    }

    public final void togglePlay(String key, WFile file, AudioViewHolder holder) {
        // A different key resets the player and attaches a new listener for this row before
        // playing; the same key calls play again without a reset.
        if (!key.equals(this.player.path)) {
            this.player.reset();
            this.player.timerView = holder.durationText;
            this.player.showTotalDuration = false;
            this.player.listener = new IdlePlayingListener(key, file, holder);
            this.player.play(file.kind, key);
        } else {
            this.player.play(file.kind, key);
        }
    }


}
