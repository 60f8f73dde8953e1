/*
 * Reports the name of the selected live-audio media route through a one-shot callback when a
 * Bluetooth headset is connected, or null otherwise. Once the headset proxy arrives, it checks
 * Bluetooth permission, looks at the connected devices, answers, and then releases the proxy.
 */
package org.garrorio.wowtalkbiz.sms.ptt.helper

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.MediaRouter

class ProfileServiceListener(
    val context: Context,
    val callback: (String?) -> Unit,
    val adapter: BluetoothAdapter
) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (profile == BluetoothProfile.HEADSET) {
            BluetoothManagerService.BluetoothUtils.checkBluetoothPermission(context) { hasPermission ->
                if (!hasPermission) {
                    callback(null)
                    return@checkBluetoothPermission
                }
                val devices = proxy.connectedDevices
                if (devices.isNotEmpty()) {
                    val mediaRouter =
                        context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
                    val route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO)
                    System.out.println("route is" + route)
                    // The name comes from whichever live-audio route is selected, not from the
                    // headset device itself.
                    callback(route.name.toString())
                } else {
                    callback(null)
                }
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {

    }
}
