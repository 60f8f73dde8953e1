package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;

public final class BleScanCallback extends ScanCallback {
    public final BPHeadsetImpl headset;

    public BleScanCallback(BPHeadsetImpl headset) {
        this.headset = headset;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (!headset.mScanning) {
            return;
        }
        headset.stopBleScan();
        headset.notifyState(5);
        headset.bleConnect(result.getDevice());
    }

    @Override
    public void onScanFailed(int errorCode) {
        headset.mScanning = false;
        headset.setConnectedState(0);
        headset.listener.onConnectFailure(1);
    }
}
