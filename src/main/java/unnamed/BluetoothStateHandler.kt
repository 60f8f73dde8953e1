package unnamed

import android.bluetooth.BluetoothDevice
import org.garrorio.wowtalkbiz.receiver.BluetoothStateReceiver
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService

class BluetoothStateHandler(val service: BluetoothManagerService) : BluetoothStateReceiver.StateListener {
    override fun onDeviceConnected(device: BluetoothDevice?) {
        service.connectedDevice = device
        service.headsetConnected = true
        service.setHeadsetEnabled(true)
    }

    override fun onBluetoothOff() {
        onDeviceDisconnected(service.connectedDevice)
    }

    override fun onDeviceDisconnected(device: BluetoothDevice?) {
        service.connectedDevice = null
        service.headsetConnected = false
        service.sendStopRecordingBroadcast(service)
    }
}
