/*
 * Shows a resource string as a toast, then finishes the activity in the same run.
 */
package unnamed

import android.app.Activity
import android.widget.Toast

class ToastRunnable(val resId: Int, val duration: Int, val activity: Activity) : Runnable {
    override fun run() {
        Toast.makeText(activity, resId, duration).show()
        activity.finish()
    }
}
