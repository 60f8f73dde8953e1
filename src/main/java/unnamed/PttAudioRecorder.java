/*
 * Records push-to-talk voice clips and plays short cue tones. startRecording reuses or creates a
 * MediaRecorder and plays the start tone. It then sets up 16 kHz voice capture into an .m4a cache
 * file named from the user id and the current epoch seconds, starts it and notifies the listener.
 * Both tone methods share the player field: each releases the previous tone before creating a new
 * one, and each new tone also releases itself when it finishes. If setup throws, the partial
 * output file is deleted and the listener's onError is called.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.AppPreferences;

public final class PttAudioRecorder {
    public final StateChangeListener listener;
    public MediaRecorder recorder;
    public MediaPlayer player;
    public final Context context;
    public final ArrayList<ExoPlayer> listeners;
    public File outputFile;
    public boolean isRecording;
    public final AppPreferences api;

    public PttAudioRecorder(final Context context, final StateChangeListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = listener;
        // Fetched once here; startRecording only checks it for null before the static getUid call.
        this.api = AppPreferences.getInstance(context);
        this.listeners = new ArrayList<ExoPlayer>();
    }

    public final void playJoinLeaveTone(final boolean join) {
        int toneRes;
        if (join) {
            toneRes = R.raw.ptt_join;
        }
        else {
            toneRes = R.raw.ptt_leave;
        }
        // Releasing any previous tone first means a new cue cuts off the old one instead of
        // overlapping it.
        final MediaPlayer player = this.player;
        if (player != null) {
            player.release();
        }
        final MediaPlayer tone = MediaPlayer.create(this.context, toneRes);
        // The completion callback frees the player when the tone ends, while this.player still
        // refers to it afterwards.
        tone.setOnCompletionListener((MediaPlayer.OnCompletionListener)new MediaPlayer.OnCompletionListener() {
            public void onCompletion(final MediaPlayer mediaPlayer) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
        tone.start();
        this.player = tone;
    }

    /**
     * Tone handling matches playJoinLeaveTone but uses the start and stop cues; startRecording
     * plays the start cue.
     */
    public final void playStartStopTone(final boolean start) {
        int toneRes;
        if (start) {
            toneRes = R.raw.ptt_start;
        }
        else {
            toneRes = R.raw.ptt_stop;
        }
        final MediaPlayer player = this.player;
        if (player != null) {
            player.release();
        }
        final MediaPlayer tone = MediaPlayer.create(this.context, toneRes);
        tone.setOnCompletionListener((MediaPlayer.OnCompletionListener)new MediaPlayer.OnCompletionListener() {
            public void onCompletion(final MediaPlayer mediaPlayer) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
        tone.start();
        this.player = tone;
    }

    public final void startRecording() {
        final StateChangeListener listener = this.listener;
        final MediaRecorder recorder = this.recorder;
        Unit instance;
        // An existing recorder is reset and reused. instance stays null only when no recorder
        // exists, which selects the create branch.
        if (recorder != null) {
            recorder.reset();
            instance = Unit.INSTANCE;
        }
        else {
            instance = null;
        }
        if (instance == null) {
            MediaRecorder newRecorder;
            // From API level S the recorder is created through MetricsCompat with the context;
            // older versions use the no-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                newRecorder = MetricsCompat.createMediaRecorder(this.context);
            }
            else {
                newRecorder = new MediaRecorder();
            }
            this.recorder = newRecorder;
        }
        // The start tone plays before configuration, so it sounds even if setup then fails.
        this.playStartStopTone(true);
        try {
            final MediaRecorder activeRecorder = this.recorder;
            if (activeRecorder != null) {
                // voice communication source, MPEG-4 container, AAC encoder
                activeRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                activeRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                activeRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // The sampling rate must be set before prepare, like the other settings.
                activeRecorder.setAudioSamplingRate(16000);
                final FileUtils.CacheType cacheType = FileUtils.CacheType.PTT;
                final AppPreferences api = this.api;
                String uid;
                if (api != null) {
                    uid = AppPreferences.getUid();
                }
                else {
                    uid = null;
                }
                // A null preferences object or uid gives an empty prefix. For example, uid "42" at
                // 1234 seconds gives the name "42_1234", while a missing uid gives "_1234".
                if (uid == null) {
                    uid = "";
                }
                final StringBuilder sb = new StringBuilder();
                sb.append(uid);
                sb.append("_");
                final long seconds = System.currentTimeMillis() / 1000L;
                sb.append(seconds);
                // outputFile is assigned before the recorder uses it, so the catch block can
                // delete it.
                this.outputFile = FileUtils.createFileForType(cacheType, false, 5, sb.toString(), ".m4a");
                activeRecorder.setOutputFile(this.outputFile.getAbsolutePath());
                activeRecorder.prepare();
                activeRecorder.start();
                if (listener != null) {
                    // Success is reported to the listener through onClose.
                    listener.onClose();
                }
                Log.d("PTT", "startRecording");
            }
        }
        catch (Exception ex) {
            Log.e("PTT", "record failed: " + ex.getMessage(), (Throwable)ex);
            // Deletes the half-created file and clears outputFile so no stale path remains.
            final File outputFile = this.outputFile;
            if (outputFile != null) {
                outputFile.delete();
            }
            this.outputFile = null;
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
