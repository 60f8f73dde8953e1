/*
 * Checks that BluetoothStateReceiver, once built, receives the application's broadcasts without
 * the test registering it. ACL connect and disconnect broadcasts and adapter state changes must
 * become StateListener calls. After the receiver is unregistered from the application, no further
 * calls may arrive.
 */
package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;

/** The push-to-talk services hear of Bluetooth devices and the adapter through this receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothStateReceiverTest {

  @Test
  public void connectionAndAdapterChangesReachTheListener() {
    Application app = RuntimeEnvironment.getApplication();
    // AppContext names this application, the one the broadcasts go through, before the receiver is
    // built.
    AppContext.applicationRef = new SoftReference<>(app);
    List<String> events = new ArrayList<>();
    BluetoothStateReceiver receiver = new BluetoothStateReceiver(new BluetoothStateReceiver.StateListener() {
      @Override public void onDeviceConnected(BluetoothDevice device) { events.add("connected"); }
      @Override public void onBluetoothOff() { events.add("off"); }
      @Override public void onDeviceDisconnected(BluetoothDevice device) { events.add("disconnected"); }
    });

    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
    // STATE_ON gives no event, and only STATE_OFF reaches the listener as onBluetoothOff, so the
    // four broadcasts give three events in send order.
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    // Broadcasts are delivered on the main looper, so nothing reaches the listener until the
    // looper is idled.
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("connected", "off", "disconnected"), events);

    // Its owners unregister it from the application; nothing arrives after that.
    app.unregisterReceiver(receiver);
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
    ShadowLooper.idleMainLooper();
    // Still three: the connect broadcast sent after unregistering added nothing.
    assertEquals(3, events.size());
  }
}
