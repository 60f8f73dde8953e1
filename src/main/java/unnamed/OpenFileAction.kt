/*
 * After a permission request, opens the file at path in another app, or shows a failure toast.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class OpenFileAction(
    private val kind: Int,
    private val activity: Activity,
    private val path: String?
) : PermissionHelper.PermissionCallback {
    /**
     * Uses the adapter's activity.
     */
    constructor(kind: Int, adapter: MessageDetailAdapter, path: String?) : this(kind, adapter.activity, path)

    override fun onResult(granted: Boolean) {
        // A null path does nothing, even when granted.
        val filePath = path ?: return
        if (!granted) return
        val intent: Intent = FileOpenIntents.getOpenFileIntent(activity, filePath)
        val handlers = activity.packageManager.queryIntentActivities(intent, 0)
        val packageName = intent.resolveActivity(activity.packageManager)?.packageName
        // Opens only when some activity handles the intent and the resolved package is not
        // blocked; the package may be null when none resolves.
        if (handlers.isNotEmpty() && FileOpenIntents.isNotBlocked(packageName)) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, R.string.operation_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
