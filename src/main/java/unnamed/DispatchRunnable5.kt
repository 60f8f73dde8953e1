/*
 * Runs one of three deferred actions, picked by kind, on whichever thread executes it. It either
 * tells every call-service callback about a user's video change, delivers an activity result
 * stored under a request code, or passes a pair and a code to a listener's owner.
 */
package unnamed

import android.util.Pair
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import org.garrorio.wowtalkbiz.call.AgoraCallService

class DispatchRunnable5(
    val code: Int,
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Runnable {

    /**
     * This constructor always builds kind 2, with the listener as target and the pair as extra.
     */
    constructor(listener: Yg0.a, pair: Pair<*, *>, code: Int) : this(code, 2, listener, pair)

    override fun run() {
        when (kind) {
            0 -> {
                val service = target as AgoraCallService
                val isBusy = extra as EC0
                for (callback in service.callbacks) {
                    callback.onUserVideoChanged(code, isBusy.b)
                }
            }

            1 -> {
                val registry: ActivityResultRegistry = target as ComponentActivity.f
                val result = (extra as v3.a).a
                // The request code maps to a key, and a code with no key drops the result without
                // any notice.
                val key = registry.a.get(code) as String?
                if (key != null) {
                    val holder = registry.e.get(key) as ActivityResultRegistry.a?
                    val launcher = holder?.a
                    if (launcher == null) {
                        // No callback registered yet: keep the result as pending.
                        registry.g.remove(key)
                        registry.f_2.put(key, result)
                    } else {
                        val callback = launcher as ActivityResultCallback<Any?>
                        // The callback gets the result only when this call removes the key from
                        // registry.d; otherwise the result is discarded.
                        if (registry.d.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }

            else -> {
                // The pair's first and second values are cast and passed with code to C.
                val pair = extra as Pair<*, *>
                (target as Yg0.a).`this$0`.h.C(pair.first as Int?, pair.second as Mg0.b?, code)
            }
        }
    }
}
