/*
 * Timer task that ends an incoming call by posting finishCall from the timer thread to the main
 * looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.TimerTask
import org.garrorio.wowtalkbiz.call.IncomingCallService

class InitOverTask(val service: IncomingCallService) : TimerTask() {
    override fun run() {
        Handler(Looper.getMainLooper()).post { service.finishCall() }
    }
}
