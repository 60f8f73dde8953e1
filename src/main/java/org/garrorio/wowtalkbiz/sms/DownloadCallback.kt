/*
 * Forwards playback events for one message to the adapter: start begins the audio animation, while
 * error and stop both restore the duration display in the same way.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ChatMessage3

class DownloadCallback(private val message: ChatMessage3, private val adapter: MessageDetailAdapter) : MediaPlayerWrapper.PlaybackListener {

    override fun onStart(path: String) {
        adapter.startAudioAnimation(message)
    }

    override fun onError(path: String) {
        adapter.updateAudioDuration(message)
    }

    override fun onStop() {
        adapter.updateAudioDuration(message)
    }
}
