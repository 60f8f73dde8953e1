/*
 * Only logs each audio focus change under the BaseCallActivity tag; a loss of focus doesn't pause
 * anything.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger2.debug("BaseCallActivity", "#onAudioFocusChange, " + focusChange);
    }
}
