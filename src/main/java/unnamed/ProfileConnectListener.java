/*
 * Receives the headset profile proxy and starts the link to the connected headset. With no
 * connected headset it sets state 0 and reports connect failure 1. Otherwise it records the
 * device, its address and name, and notifies state 4. It then either scans over BLE for that one
 * address, with results going to the headset's mScanCallback, or calls bleConnect directly when
 * there is no LE scanner.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;

import java.util.Collections;

public final class ProfileConnectListener implements BluetoothProfile.ServiceListener {
    public final BPHeadsetImpl headset;

    public ProfileConnectListener(BPHeadsetImpl headset) {
        this.headset = headset;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        headset.headsetProxy = (BluetoothHeadset) proxy;
        BluetoothDevice device = headset.findConnectedHeadset(profile, proxy);
        if (device == null) {
            headset.setConnectedState(0);
            headset.listener.onConnectFailure(1);
            return;
        }
        headset.device = device;
        headset.headsetAddress = device.getAddress();
        headset.deviceName = device.getName();
        headset.notifyState(4);
        headset.scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while the adapter is off, so the scan step is skipped
        // and the device is connected at once.
        if (headset.scanner == null) {
            headset.bleConnect(device);
            return;
        }
        headset.mScanning = true;
        headset.scanner.startScan(
                Collections.singletonList(new ScanFilter.Builder().setDeviceAddress(device.getAddress()).build()),
                new ScanSettings.Builder().build(), headset.mScanCallback);
    }

    @Override
    public void onServiceDisconnected(int profile) {
        headset.headsetProxy = null;
    }
}
