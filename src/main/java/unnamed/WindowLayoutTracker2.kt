/*
 * Turns window layout updates for an activity into a cold Flow. Each collection registers a
 * listener with the layout producer, relays every update through a buffered channel, and
 * unregisters the listener when collection ends.
 */
package unnamed

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WindowLayoutTracker2(
    windowMetricsCalculator: WindowMetricsCalculatorCompat,
    private val layoutProducer: LayoutProducer?
) : WindowLayoutProvider {
    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo?> = flow {
        // At most 10 updates wait in the channel, and beyond that the oldest is dropped, so
        // trySend never fails.
        val channel = Channel<WindowLayoutInfo>(
            capacity = 10,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        val listener = Consumer<WindowLayoutInfo> { _newLayout ->
            channel.trySend(_newLayout)
        }

        layoutProducer!!.register(activity, DirectExecutor(), listener)
        try {
            for (x in channel) {
                emit(x)
            }
        } finally {
            layoutProducer.unregister(listener)
        }
    }
}
