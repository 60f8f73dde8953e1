/*
 * Playback listener that togglePlay attaches when it starts a file other than the one loaded,
 * tying player events to one row's icon and duration text. onStart shows the pause icon; onStop
 * and onError restore the play icon and total length, but only while the row's tag still equals
 * this key.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper;

public final class IdlePlayingListener implements MediaPlayerWrapper.PlaybackListener {
    public final VoicePlayerManager.AudioViewHolder holder;
    public final WFile file;
    public final String key;

    public IdlePlayingListener(String key, WFile file, VoicePlayerManager.AudioViewHolder holder) {
        this.holder = holder;
        this.file = file;
        this.key = key;
    }

    @Override
    public void onStart(String path) {
        holder.playIcon.setImageResource(R.drawable.icon_50_pause);
    }

    @Override
    public void onStop() {
        // The tag is the key bindFile last stored, so a recycled row now showing another file is
        // left alone.
        String tmp = holder.durationText.getTag().toString();
        if (key.equals(tmp)) {
            holder.playIcon.setImageResource(R.drawable.icon_50_audio);
            // file.kind is formatted as seconds: 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
            // "02:05".
            holder.durationText.setText(String.format("%02d:%02d", file.kind / 60, file.kind % 60));
        }
    }

    @Override
    public void onError(String errMsg) {
        // On error the row is reset only if it still shows this file.
        String tmp = holder.durationText.getTag().toString();
        if (key.equals(tmp)) {
            holder.playIcon.setImageResource(R.drawable.icon_50_audio);
            holder.durationText.setText(String.format("%02d:%02d", file.kind / 60, file.kind % 60));
        }
    }
}
