/*
 * Base screen for calls. In onCreate it lets the window show over the lock screen and keep the
 * screen on, stops IncomingCallService and cancels notification 1242. While the screen is resumed,
 * it listens for connectivity and phone-state broadcasts and, when sensorRegistered is set, for
 * the proximity sensor; onPause removes all of these, so the two callbacks must stay paired.
 * Losing the network starts a 10 second timer that ends in onCallTimeout. Subclasses supply
 * getCallView and can override onCallTimeout and onPhoneCallStarted, and they call
 * muteMusicForCall and restoreMusicVolume around the call.
 */
package org.garrorio.wowtalkbiz.call

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.AudioFocusListener
import unnamed.NetworkUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask

abstract class BaseCallActivity : BaseActivity() {

    /**
     * This class only reads the flag: while it is false, onResume and onPause skip the proximity
     * sensor entirely.
     */
    protected var sensorRegistered = false
    /**
     * While true, the proximity listener keeps the screen lit and the call view shown, even when
     * something is near the sensor.
     */
    @JvmField
    var isCallActive = false
    protected lateinit var mApp: WeldaBexApplication
    @JvmField var isInForeground = false

    /**
     * A non-null timer means a timeout is pending, and NetworkChangeReceiver uses null as "no
     * timer running".
     */
    protected var reconnectTimer: Timer? = null
    protected var reconnectTask: TimerTask? = null

    protected var audioManager: AudioManager? = null
    private var hasAudioFocus = false
    private var phoneReceiver: PhoneReceive? = null
    /**
     * Set in onCreate so that the first onResume skips the speaker double click.
     */
    private var firstResume = false
    /**
     * Holds the STREAM_MUSIC volume recorded by muteMusicForCall; restoreMusicVolume writes it
     * back.
     */
    private var savedVolume = 0

    private val networkReceiver = NetworkChangeReceiver()

    private val audioFocusListener = AudioFocusListener()

    protected var sensorManager: SensorManager? = null

    protected abstract fun getCallView(): RelativeLayout

    /**
     * The back key is swallowed, so this screen can't be closed with it.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // not finish
    }

    /**
     * A repeated "disconnected" broadcast does not restart the timer, because of the null check.
     * Reconnecting before 10 000 ms have passed cancels the timer, so onCallTimeout never runs.
     */
    protected inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkUtils.isNetworkConnected(context)) {
                if (reconnectTimer != null) {
                    reconnectTimer?.cancel()
                    reconnectTimer = null
                }
            } else {
                if (reconnectTimer == null) {
                    reconnectTimer = Timer()
                    // java.util.Timer runs the task on its own background thread, so onCallTimeout
                    // is not called on the main thread.
                    reconnectTask = timerTask { onCallTimeout() }
                    reconnectTimer?.schedule(reconnectTask, 10 * 1000L)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        mApp = application as WeldaBexApplication

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        hasAudioFocus = false
        phoneReceiver = PhoneReceive()
        firstResume = true

        // resetChatTarget runs only once per launchedFlag: the flag is cleared before the reset.
        if (mApp.launchedFlag) {
            mApp.launchedFlag = false
            mApp.resetChatTarget()
        }

        stopService(Intent(this, IncomingCallService::class.java))
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(1242)
    }

    open fun onCallTimeout() {}

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered, so
     * onPause relies on the registrations made in onResume. stopListening also removes the
     * call-state listener that PhoneReceive may have added.
     */
    override fun onPause() {
        super.onPause()
        if (sensorRegistered) {
            sensorManager!!.unregisterListener(proximityListener)
        }
        unregisterReceiver(networkReceiver)
        unregisterReceiver(phoneReceiver)
        phoneReceiver?.stopListening(this)
    }

    override fun onResume() {
        super.onResume()
        if (sensorRegistered) {
            // sensorManager is only assigned here, so the !! in onPause depends on an earlier
            // onResume run with sensorRegistered true.
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            val sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            sensorManager!!.registerListener(
                proximityListener,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        if (firstResume) {
            firstResume = false
        } else {
            // Two clicks leave the checkbox's checked state as it was, but they run its click
            // handling twice on every resume after the first.
            val speaker = findViewById<CheckBox>(R.id.action_speaker)!!
            speaker.performClick()
            speaker.performClick()
        }
        var filter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        registerReceiver(networkReceiver, filter)
        filter = IntentFilter().apply {
            addAction("android.intent.action.PHONE_STATE")
            addAction("android.intent.action.NEW_OUTGOING_CALL")
        }
        registerReceiver(phoneReceiver, filter)
        val speaker = findViewById<CheckBox>(R.id.action_speaker)!!
        // The volume keys adjust the voice-call stream while the speaker is off and the music
        // stream while it is on.
        volumeControlStream = if (!speaker.isChecked) {
            AudioManager.STREAM_VOICE_CALL
        } else {
            AudioManager.STREAM_MUSIC
        }
    }

    /**
     * A reading of 0 counts as "near". With no active call, a near reading sets brightness 0.1, a
     * black background and a hidden call view. Any other reading, or an active call, sets
     * brightness -1 (no override, so the system level applies), clears the background and shows
     * the view.
     */
    private val proximityListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val window = window

            val attributes = window.attributes
            val view = getCallView()

            if (Sensor.TYPE_PROXIMITY == event.sensor.type) {
                if (!isCallActive && event.values[0] == 0.0f) {
                    attributes.screenBrightness = 0.1f
                    window.setBackgroundDrawableResource(android.R.color.black)
                    view.visibility = View.INVISIBLE
                } else {
                    attributes.screenBrightness = -1f
                    window.setBackgroundDrawable(null)
                    view.visibility = View.VISIBLE
                }
                // The attributes object is a copy until it is assigned back, so this line is what
                // applies the brightness change.
                window.attributes = attributes
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * No volume is changed here. Only while music is playing does it record the STREAM_MUSIC
     * volume and request full audio focus, and hasAudioFocus then tells restoreMusicVolume that
     * there is something to undo.
     */
    protected fun muteMusicForCall() {
        if (audioManager!!.isMusicActive) {
            savedVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            audioManager!!.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            hasAudioFocus = true
        }
    }

    protected fun restoreMusicVolume() {
        // The old volume is restored and focus released only if focus was taken and the app has no
        // chat target.
        if (hasAudioFocus && !mApp.hasChatTarget()) {
            audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND)
            audioManager!!.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * Any broadcast other than NEW_OUTGOING_CALL, which means PHONE_STATE with the filter from
     * onResume, starts call-state listening. An OFFHOOK state then calls onPhoneCallStarted.
     */
    private inner class PhoneReceive : BroadcastReceiver() {

        private val callStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String) {
                super.onCallStateChanged(state, incomingNumber)
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    onPhoneCallStarted()
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_NEW_OUTGOING_CALL != action) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }

        fun stopListening(context: Context) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    protected open fun onPhoneCallStarted() {
    }

    companion object {
        const val NO_VALUE = 0
    }
}
