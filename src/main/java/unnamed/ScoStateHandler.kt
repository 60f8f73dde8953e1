/*
 * On an ERROR state, the Bluetooth service sends its stop-recording broadcast; every other state
 * is ignored.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService

class ScoStateHandler(val service: BluetoothManagerService) : (ScoState) -> Unit {
    override fun invoke(state: ScoState) {
        if (state == ScoState.ERROR) {
            service.sendStopRecordingBroadcast(service)
        }
    }
}
