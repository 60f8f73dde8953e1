/*
 * Ends an audio download for a list row: if the row still shows the same audio, its spinner hides
 * and the play icon returns, and on success playback is toggled.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.wow.timeline.VoicePlayerManager;

public final class AudioDownloadCallback implements VoicePlayerManager.DownloadResultListener {
    public final String key;
    public final WFile file;
    public final VoicePlayerManager.AudioViewHolder holder;
    public final VoicePlayerManager manager;

    public AudioDownloadCallback(String key, WFile file, VoicePlayerManager.AudioViewHolder holder, VoicePlayerManager manager) {
        this.key = key;
        this.file = file;
        this.holder = holder;
        this.manager = manager;
    }

    /**
     * The same fields, taken in a different argument order.
     */
    public AudioDownloadCallback(VoicePlayerManager manager, VoicePlayerManager.AudioViewHolder holder, String key, WFile file) {
        this(key, file, holder, manager);
    }

    @Override
    public final void onFinished(boolean success) {
        // The duration text's tag names the audio the row shows now; when it differs, the download
        // belongs to an earlier binding and the row is left alone.
        if (!key.equals(holder.durationText.getTag())) {
            return;
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);
        // On failure the row only goes back to its play icon.
        if (success) {
            manager.togglePlay(key, file, holder);
        }
    }
}
