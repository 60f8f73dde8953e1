/*
 * Runs as a started Service that owns a MediaSessionCompat claiming media-button and
 * transport-control handling. Headset and Bluetooth play, pause and next keys are therefore
 * delivered to MediaButtonCallback. The callback turns each key-down of those keys into an
 * explicit ACTION_MEDIA_BUTTON broadcast to PushToTalkReceiver. Intents sent to the service are
 * forwarded to the session through MediaButtonReceiver.handleIntent, and the session is released
 * in onDestroy.
 */
package org.garrorio.wowtalkbiz.sms.helper

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.media.session.MediaButtonReceiver

import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver

class BluetoothListener : Service() {
    companion object {
        val KEY_NONE = 0
    }

    private val WeldaBexBuildConfig = unnamed.AppContext

    private var mediaSession: MediaSessionCompat? = null
    private val mediaButtonCallback = MediaButtonCallback()

    internal inner class MediaButtonCallback : MediaSessionCompat.Callback() {
        // Only key-down events are acted on. Any key-down, even one whose key code is not listed,
        // is reported as handled. Key-up and other intents go to the default handling.
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            if (Intent.ACTION_MEDIA_BUTTON == mediaButtonEvent.action) {
                val ke = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                if (ke != null && ke.action == KeyEvent.ACTION_DOWN) {
                    when (ke.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                        KeyEvent.KEYCODE_MEDIA_NEXT,
                        KeyEvent.KEYCODE_MEDIA_PLAY,
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            // KEY_NONE is matched against itself, so the broadcast is sent for
                            // every listed key code.
                            when (KEY_NONE) {
                                KEY_NONE -> {
                                    // This is an explicit component intent, so only
                                    // PushToTalkReceiver receives it. The original KeyEvent extra
                                    // is not copied onto it.
                                    val mIntent = Intent(
                                            WeldaBexBuildConfig.getContext(),
                                            PushToTalkReceiver::class.java
                                    )
                                    mIntent.action = Intent.ACTION_MEDIA_BUTTON
                                    WeldaBexBuildConfig.getContext().sendBroadcast(mIntent)
                                }
                            }
                        }
                    }
                    return true
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }

    /**
     * The session must exist before onStartCommand, which reads it. STATE_NONE with the listed
     * actions advertises play, pause and skip controls without claiming that anything is playing.
     */
    override fun onCreate() {
        this.mediaSession = MediaSessionCompat(this, "BluetoothListener")
        mediaSession!!.setCallback(this.mediaButtonCallback)
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        val customActions = ArrayList<PlaybackStateCompat.CustomAction>()
        val state = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0L, 0f, 0L)
                .setBufferedPosition(0L)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PAUSE)
                .setActiveQueueItemId(-1L)
                .build()
        mediaSession!!.setPlaybackState(state)

        // Enable callbacks from MediaButtons and TransportControls
        mediaSession!!.isActive = true
        Handler(mainLooper)
    }

    override fun onDestroy() {
        mediaSession!!.release()
    }

    /**
     * Returning null makes the service start-only; clients cannot bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Hands media-button intents delivered to this service to the session, which routes them
        // into mediaButtonCallback.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }
}
