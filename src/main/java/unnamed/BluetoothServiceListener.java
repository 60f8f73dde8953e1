/*
 * Forwards Bluetooth state events to BluetoothManagerService. A connection stores and logs the
 * device and enables the headset. Bluetooth turning off or a disconnection sends the
 * stop-recording broadcast, and the disconnect case first stores and logs the device it was given.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import org.garrorio.wowtalkbiz.receiver.BluetoothStateReceiver;
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService;

public final class BluetoothServiceListener implements BluetoothStateReceiver.StateListener {
    public final BluetoothManagerService service;

    public BluetoothServiceListener(BluetoothManagerService service) {
        this.service = service;
    }

    @Override
    public final void onDeviceConnected(BluetoothDevice device) {
        Log.d("BluetoothService", "Bluetooth device connected");

        this.service.setConnectedDevice(device);
        this.service.logConnectedDevice(service);
        this.service.setHeadsetEnabled(true);

    }

    @Override
    public final void onBluetoothOff() {
        Log.d("BluetoothService", "Bluetooth turned off");
        // Unlike a disconnect, Bluetooth turning off leaves the stored device as it was.
        this.service.sendStopRecordingBroadcast(this.service);
    }

    @Override
    public final void onDeviceDisconnected(BluetoothDevice device) {
        Log.d("BluetoothService", "Bluetooth device disconnected");

        this.service.setConnectedDevice(device);
        this.service.logConnectedDevice(service);
        this.service.sendStopRecordingBroadcast(service);
    }
}
