/*
 * Runs as a Service that owns a MediaSessionCompat, so Bluetooth headset media buttons reach the
 * app as push-to-talk broadcasts. onCreate activates the session, registers with EventBus, creates
 * and registers an SCO audio state receiver, and connects HeadsetManager once the Bluetooth
 * permission check passes. A media button ACTION_DOWN for play/pause, next, play or pause becomes
 * an explicit broadcast to PushToTalkReceiver marked "event_from_blt". A PttEvent of type
 * ON_RESUME repeats the permission check and reconnect. onDestroy tears these down in roughly
 * reverse order, stopping SCO only while the Bluetooth adapter is enabled.
 */
package org.garrorio.wowtalkbiz.sms.ptt.helper

import android.Manifest
import android.app.ActivityManager
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.receiver.BluetoothStateReceiver
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import unnamed.AppContext
import unnamed.BluetoothServiceListener
import unnamed.HeadsetManager
import unnamed.PttEvent
import unnamed.ScoStateHandler

class BluetoothManagerService() : Service() {

    companion object {
        /**
         * Held in the companion object, so it is shared across instances; being lateinit, it must
         * be checked with isScoStateChangeReceiverInitialized before any access that could precede
         * onCreate.
         */
        lateinit var scoStateChangeReceiver: ScoStateChangeReceiver

        fun isScoStateChangeReceiverInitialized(): Boolean = ::scoStateChangeReceiver.isInitialized
    }

    /**
     * Read by logConnectedDevice with !!, so it must be non-null whenever that method runs in a
     * debuggable build.
     */
    var connectedDevice: BluetoothDevice? = null
    @JvmField
    var headsetConnected = false
    lateinit var bluetoothStateReceiver: BluetoothStateReceiver
    /**
     * Consumes any ACTION_MEDIA_BUTTON intent that carries an ACTION_DOWN key event by returning
     * true, even when the key code matches none of the four branches; key-up events and other
     * intents go to the superclass.
     */
    val mediaButtonCallback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            if (android.content.Intent.ACTION_MEDIA_BUTTON == mediaButtonEvent.action) {
                val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent>("android.intent.extra.KEY_EVENT")
                if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                    when (keyEvent.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            sendMediaButtonBroadcast()
                        }

                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            sendMediaButtonBroadcast()
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            sendMediaButtonBroadcast()
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            sendMediaButtonBroadcast()
                        }
                    }
                    return true
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }

    var mediaSession: MediaSessionCompat? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        mediaSession = MediaSessionCompat(this, "BluetoothService")
        // Handler() with no arguments binds to the calling thread's looper, which is the main
        // thread in onCreate; the constructor is deprecated, hence the suppression.
        @Suppress("DEPRECATION") mediaSession!!.setCallback(mediaButtonCallback, Handler())
        @Suppress("DEPRECATION")
        mediaSession!!.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        // Declares the transport actions this session supports: play, pause, skip next and
        // previous, and play/pause.
        mediaSession!!.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY_PAUSE).build())
        mediaSession!!.setActive(true)

        val handler = Handler(mainLooper)

        EventBus.getDefault().register(this)

        // Called with false first; the permission callback at the end of onCreate connects again
        // with true.
        setHeadsetEnabled(false)

        // Assigned before registerReceiver so the companion flag reports it as initialized for
        // onDestroy's stopSco check.
        scoStateChangeReceiver = ScoStateChangeReceiver(ScoStateHandler(this))

        val filter =
            IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        registerReceiver(scoStateChangeReceiver, filter)

        bluetoothStateReceiver = BluetoothStateReceiver(BluetoothServiceListener(this))
        val context = AppContext.getAppContext()
        BluetoothUtils.checkBluetoothPermission(context) { if (it) setHeadsetEnabled(true) }
    }

    override fun onDestroy() {
        // Uses !! because onCreate always assigns the session before the service can be destroyed.
        mediaSession!!.release()
        HeadsetManager.instance?.disconnect()
        WeldaBexApplication.instance.unregisterReceiver(bluetoothStateReceiver)

        val mBluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        // Checks both that the device has a Bluetooth adapter and that it is enabled; with
        // Bluetooth off or absent, stopSco is skipped.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled) {
            if (isScoStateChangeReceiverInitialized()) {
                scoStateChangeReceiver.stopSco(this)
            }
        }

        EventBus.getDefault().unregister(this)

        unregisterReceiver(scoStateChangeReceiver)
    }


    object BluetoothUtils {
        /**
         * Calls the callback synchronously. Below Android 12 the list is empty, so the loop is
         * skipped and the result is true. On 12 and later it is true only if BLUETOOTH_CONNECT is
         * granted.
         */
        fun checkBluetoothPermission(context: Context, callback: (Boolean) -> Unit) {
            // Only Android 12+ needs a runtime permission to talk to Bluetooth devices
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arrayOf<String>()
            }
            var granted = true
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                    break
                }
            }
            callback(granted)
        }

        /**
         * Matches running services by class name; on Android 8 and later getRunningServices
         * returns only the caller's own services, which is all this check needs.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (BluetoothManagerService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Delivered on the main thread. An ON_RESUME event repeats the permission check, so a
     * permission granted after onCreate can still connect the headset; other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushToTalkEvent(event: PttEvent) {
        when (event.type) {
            PttEvent.Type.ON_RESUME -> {
                val context = AppContext.getAppContext()
                BluetoothUtils.checkBluetoothPermission(context) { if (it) setHeadsetEnabled(true) }
            }

            else -> {

            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Passes media button intents delivered to the service into the session's callback above.
        // START_REDELIVER_INTENT makes the system restart a killed service and deliver the last
        // intent again.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return START_REDELIVER_INTENT
    }

    fun sendStopRecordingBroadcast(service: BluetoothManagerService) {
        // Uses an explicit component so only PushToTalkReceiver gets it; the extras mark the stop
        // as coming from Bluetooth and as a failure.
        val intent = Intent(AppContext.getAppContext(), PushToTalkReceiver::class.java)
        intent.action = "stop_recording_without_sending"
        intent.putExtra("event_from_blt", true)
        intent.putExtra("blt_failure", true)
        AppContext.getAppContext().sendBroadcast(intent)
    }

    // Forwards a headset media button press to the push-to-talk receiver
    private fun sendMediaButtonBroadcast() {
        // Carries no key event; the receiver gets only the action, the VOICE category and the
        // "event_from_blt" flag, so all four keys look the same to it.
        val intent = Intent(AppContext.getAppContext(), PushToTalkReceiver::class.java)
        intent.action = android.content.Intent.ACTION_MEDIA_BUTTON
        intent.addCategory("android.intent.category.VOICE")
        intent.putExtra("event_from_blt", true)
        AppContext.getAppContext().sendBroadcast(intent)
    }

    fun logConnectedDevice(service: BluetoothManagerService) {
        // Check if the app is debuggable
        val isAppDebuggable = 0 != service.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

        if (isAppDebuggable) {
            if (ContextCompat.checkSelfPermission(
                    service.applicationContext!!, Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("BluetoothService", "Connected to device: ${service.connectedDevice!!.name}")
            }
        }
    }

    /**
     * If the permission check fails, nothing happens, and no HeadsetManager is created. Otherwise
     * the shared HeadsetManager.instance is created once on first use, stored, and reused on later
     * calls.
     */
    fun setHeadsetEnabled(enabled: Boolean) {
        val context = AppContext.getAppContext()
        BluetoothUtils.checkBluetoothPermission(context) {
            if (it) {
                (HeadsetManager.instance ?: HeadsetManager().also { HeadsetManager.instance = it })
                    .connect(enabled)
            }
        }
    }
}
