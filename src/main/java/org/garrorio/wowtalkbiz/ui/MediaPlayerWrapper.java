/*
 * Plays one audio file at a time for an activity and keeps a TextView showing the elapsed time,
 * optionally followed by the total. play records the path and duration, notifies the listener and
 * starts an AudioPrepareTask, which later fills in player and timer and starts playback. reset
 * tears down the player, timer, listener, path, view, and the audio mode and focus. It runs on
 * completion, on error, and when play is called while a path is already set. The fields are public
 * and are written directly by AudioPrepareTask and the listeners that hold this wrapper.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.ThreadPools;
import unnamed.PlaybackTimer;
import unnamed.Logger2;

public final class MediaPlayerWrapper {
    public boolean showTotalDuration;
    public Activity activity;
    public long lastPosition;
    public boolean initializing;
    public MediaPlayer player;
    public PlaybackListener listener;
    public TextView timerView;
    public String path;
    public String preparedPath;
    public PlaybackTimer timer;
    public long duration;

    public MediaPlayerWrapper(Activity activity) {
        this.initializing = true;
        this.lastPosition = 0L;
        this.activity = activity;
        this.player = null;
        this.initializing = false;
    }

    /**
     * A stored duration of 0 falls back to the player's own duration, or to 0 when there is no
     * player. A stored 45 returns 45000, while 2500 is returned unchanged.
     */
    public final long getDuration() {
        if (duration == 0) {
            return player != null ? player.getDuration() : 0;
        }
        // 有可能是毫秒或者秒为单位
        if (duration > 0 && duration < 1000) {
            // 大于0且小于1000，就说明是按秒为单位
            return duration * 1000;
        }
        return duration;
    }

    public final void updateTimerText() {
        if (timerView == null) {
            return;
        }

        if (initializing && !path.equals(preparedPath)) {
            Logger2.debug("MediaPlayerWrapper", "update timer text error");
            return;
        }

        String text;
        if (player == null) {
            text = formatTime(getDuration());
        } else {
            long position = player.getCurrentPosition();
            // The shown position never goes backwards: if the player reports 1200 after 1500 was
            // shown, 1500 is shown again.
            if (position < lastPosition) {
                position = lastPosition;
            } else {
                lastPosition = position;
            }

            String positionText = formatTime(position);
            text = showTotalDuration ? positionText + "/" + formatTime(getDuration()) : positionText;
        }

        this.timerView.setText(text);
    }

    /**
     * Takes milliseconds, drops the part below a second and prints minutes:seconds, so 75400 gives
     * 01:15. Minutes do not roll over into hours, so 3700000 gives 61:40.
     */
    public static String formatTime(long time) {
        time /= 1000L;
        return String.format("%02d:%02d", time / 60L, time % 60L);
    }

    public final void reset() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        // This runs after the player is released, so the view shows the duration instead of a
        // position, before timerView is cleared below.
        this.updateTimerText();
        if (this.timer != null) {
            this.timer.running = false;
            this.timer = null;
        }

        if (this.listener != null) {
            this.listener.onStop();
            // Because the listener is cleared, a caller that wants callbacks has to set it again
            // before the next play.
            this.listener = null;
        }

        this.lastPosition = 0L;
        this.path = null;
        this.timerView = null;
        AudioManager audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
        // Mode 0 is AudioManager.MODE_NORMAL, which undoes the MODE_IN_CALL set while preparing.
        audioManager.setMode(0);
        audioManager.abandonAudioFocus(null);
    }

    @SuppressLint("StaticFieldLeak")
    public final void play(long playDuration, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // A call while a path is set always resets first. The same path therefore acts as a stop
        // toggle, and a different path stops the old file and starts the new one.
        if (!TextUtils.isEmpty(this.path)) {
            String previousPath = this.path;
            this.reset();
            if (path.equals(previousPath)) {
                return;
            }
        }

        duration = playDuration;
        this.path = path;
        if (this.listener != null) {
            this.listener.onStart(path);
        }

        new AudioPrepareTask(this).executeOnExecutor(ThreadPools.highExecutor, new String[]{this.path});
    }

    public MediaPlayerWrapper() {}

    public interface PlaybackListener {
        void onStart(String path);
        void onError(String path);
        void onStop();
    }
}
