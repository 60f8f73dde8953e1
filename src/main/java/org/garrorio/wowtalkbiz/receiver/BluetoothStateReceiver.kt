package org.garrorio.wowtalkbiz.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import unnamed.AppContext

/**
 * Passes Bluetooth connection and adapter changes to the push-to-talk services. It registers
 * itself on the application context when created; its owners unregister it there.
 */
class BluetoothStateReceiver private constructor(
    val listener: Listener?,
    val stateListener: StateListener?
) : BroadcastReceiver() {

    /** Connection and headset audio changes (PushToTalkService). */
    interface Listener {
        fun onAudioStateChanged()
        fun onDeviceConnected(device: BluetoothDevice?)
        fun onDeviceDisconnected(device: BluetoothDevice?)
    }

    /** Connection changes and the adapter turning off (BluetoothManagerService). */
    interface StateListener {
        fun onDeviceConnected(device: BluetoothDevice?)
        fun onBluetoothOff()
        fun onDeviceDisconnected(device: BluetoothDevice?)
    }

    constructor(listener: Listener) : this(listener, null)

    constructor(stateListener: StateListener) : this(null, stateListener)

    init {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        // The system sends these; the application context is the one the owners unregister from.
        AppContext.getApplication().registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                listener?.onDeviceConnected(device)
                stateListener?.onDeviceConnected(device)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                listener?.onDeviceDisconnected(device)
                stateListener?.onDeviceDisconnected(device)
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                if (state == BluetoothAdapter.STATE_OFF) {
                    stateListener?.onBluetoothOff()
                }
            }
            BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> listener?.onAudioStateChanged()
        }
    }
}
