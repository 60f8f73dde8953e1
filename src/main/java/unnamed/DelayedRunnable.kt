/*
 * Runnable whose mode chooses the work. Mode 1 refreshes the group call list's selected members
 * from the joined uids, and mode 2 shows value as a toast string resource.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import org.garrorio.wowtalkbiz.call.GroupCallActivity

class DelayedRunnable(val value: Int, val mode: Int, val target: Any) : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val activity = target as GroupCallActivity
                // With no call service, the selection is empty.
                activity.mAdapter.setSelectedMembers(ArrayList(activity.agoraService?.joinedUids ?: emptySet<Int>()))
                activity.mAdapter.notifyDataSetChanged()
            }
            2 -> Toast.makeText(target as android.content.Context, value, Toast.LENGTH_SHORT).show()
        }
    }
}
