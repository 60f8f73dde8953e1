/*
 * Starts BluetoothManagerService when a Bluetooth device connects and stops it when one
 * disconnects, using the held PushToTalkService as the Context for both calls. Audio state changes
 * are ignored, and the device argument is never read.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import org.garrorio.wowtalkbiz.receiver.BluetoothStateReceiver;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService;

public final class BluetoothServiceController implements BluetoothStateReceiver.Listener {

    public final PushToTalkService service;

    public BluetoothServiceController(PushToTalkService service) {
        this.service = service;
    }

    @Override
    public final void onAudioStateChanged() {
    }

    @Override
    public final void onDeviceConnected(BluetoothDevice device) {
        // 启动bluetooth manager service
        Context context = service;
        context.startService(new Intent(context, BluetoothManagerService.class));
    }

    @Override
    public final void onDeviceDisconnected(BluetoothDevice device) {
        // 停止bluetooth manager service
        Context context = service;
        // Android ignores a stop request for a service that is not running, so repeated disconnect
        // events need no guard.
        context.stopService(new Intent(context, BluetoothManagerService.class));
    }
}
