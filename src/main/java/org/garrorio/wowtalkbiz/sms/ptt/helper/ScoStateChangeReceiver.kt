/*
 * Tracks Bluetooth SCO audio state broadcasts and reports each one to a listener as a ScoState.
 * onReceive acts only while scoStarted is true. A disconnect clears that flag, and if retryPending
 * is set, it re-arms the flag and restarts SCO on the main thread. stopSco tears SCO down when a
 * headset is connected.
 */
package org.garrorio.wowtalkbiz.sms.ptt.helper

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import unnamed.AppContext
import unnamed.ScoState

class ScoStateChangeReceiver(
    val stateListener: (ScoState) -> Unit
) : BroadcastReceiver() {

    val TAG = "BluetoothService"
    var scoStarted: Boolean = false
    var retryPending: Boolean = false
    /**
     * The AudioManager is looked up once, on first use. A null result makes stopSco return early
     * and restartSco do nothing.
     */
    val audioManagerLazy = lazy {
        AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    var scoState: ScoState = ScoState.DISCONNECTED


    override fun onReceive(context: Context?, intent: Intent) {
        if (context == null) return
        if (scoStarted == false) return
        // A missing extra yields -1, which matches no branch, so nothing changes.
        val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
        when (state) {
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                Log.d(TAG, "SCO audio connected")
                scoState = ScoState.CONNECTED
                stateListener(scoState)

            }

            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                Log.d(TAG, "SCO audio disconnected")
                scoState = ScoState.DISCONNECTED
                stateListener(scoState)
                // The flag is cleared before the retry check, so a disconnect with no pending
                // retry stops further broadcasts from being handled.
                scoStarted = false
                if (retryPending) {
                    retryPending = false
                    scoStarted = true
                    restartSco()
                }
            }

            AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                Log.d(TAG, "SCO audio connecting")
                scoState = ScoState.CONNECTING
                stateListener(scoState)
            }

            AudioManager.SCO_AUDIO_STATE_ERROR -> {
                Log.d(TAG, "SCO audio error")
                scoState = ScoState.ERROR
                stateListener(scoState)
            }
        }
    }

    fun stopSco(context: Context) {
        val am = audioManagerLazy.value ?: return
        if (!isBluetoothScoAvailable(context)) return
        scoStarted = false
        am.stopBluetoothSco()
        // DEFAULT_FLAG is 0, the value of AudioManager.MODE_NORMAL. The state is reset here
        // without calling stateListener.
        am.mode = DEFAULT_FLAG
        scoState = ScoState.DISCONNECTED
    }

    fun restartSco() {
        // The stop and the start are posted to the main looper, so they run later rather than
        // inside the current call.
        Handler(Looper.getMainLooper()).post {
            audioManagerLazy.value?.stopBluetoothSco()
            audioManagerLazy.value?.startBluetoothSco()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0


        fun isBluetoothScoAvailable(context: Context): Boolean {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            if (!bluetoothAdapter.isEnabled) {
                return false
            }

            // check if Bluetooth is enabled and connected
            BluetoothManagerService.BluetoothUtils.checkBluetoothPermission(context) {}
            return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                    BluetoothProfile.STATE_CONNECTED
        }
    }
}
