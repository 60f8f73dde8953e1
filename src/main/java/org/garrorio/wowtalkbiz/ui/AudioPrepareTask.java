/*
 * Prepares a MediaPlayer for a MediaPlayerWrapper on a background thread and, back on the UI
 * thread, either hands the player to the wrapper and starts it or reports the failure.
 * MediaPlayerWrapper.play starts this task with the path to play. doInBackground loads and
 * prepares the source, attaches a PlayerCompletionListener and switches the audio mode and focus.
 * onPostExecute then checks wrapper.path to decide whether the result is still wanted. A started
 * player is followed by a PlaybackTimer whose PlayerTickListener refreshes the wrapper's timer
 * text.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import unnamed.ThreadPools;
import unnamed.PlaybackTimer;
import unnamed.FileUtils;

final class AudioPrepareTask extends AsyncTask<String, Integer, MediaPlayer> {

    final MediaPlayerWrapper wrapper;

    public AudioPrepareTask(MediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final MediaPlayer doInBackground(String... params) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // params[0] is the single path passed in by play. prepare() blocks until the source is
            // ready, which is why this runs off the UI thread.
            mediaPlayer.setDataSource(params[0]);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
            AudioManager audioManager = (AudioManager) wrapper.activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        catch (Exception e) {
            // Any failure in loading, preparing or the audio setup releases the player, deletes
            // the cached file for that path and returns null, which onPostExecute treats as an
            // error.
            mediaPlayer.release();
            FileUtils.deleteCacheFile(params[0]);
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    @Override
    protected final void onPostExecute(MediaPlayer mediaPlayer) {
        MediaPlayerWrapper wrapper = this.wrapper;
        if (mediaPlayer != null) {
            // reset cleared the path while preparing was under way. The new player is released
            // instead of being started, and the audio mode and focus set while preparing are
            // given back here.
            if (TextUtils.isEmpty(wrapper.path)) {
                mediaPlayer.release();
                AudioManager audioManager = (AudioManager) wrapper.activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.abandonAudioFocus(null);
                return;
            }
            wrapper.player = mediaPlayer;
            wrapper.timer = new PlaybackTimer();
            wrapper.timer.tickListener = new PlayerTickListener(this);
            // The timer runs on the pool, and its ticks come back to the UI thread through
            // PlayerTickListener.
            ThreadPools.highExecutor.execute(wrapper.timer);
            wrapper.player.start();
            wrapper.updateTimerText();
        } else {
            if (wrapper.listener != null) {
                // onError must run before reset, because reset sets both path and listener to
                // null.
                wrapper.listener.onError(wrapper.path);
            }
            wrapper.reset();
        }
    }
}
