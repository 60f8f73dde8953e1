/*
 * Opens the stored URL through DeviceUtils on click, but only when it is non-null and starts with
 * "http"; otherwise nothing happens.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.ui.BaseActivity

class DownloadPromptAction(private val kind: Int, private val downloadUrl: String?, private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (downloadUrl != null && downloadUrl.startsWith("http")) {
            DeviceUtils.openUri(activity, downloadUrl)
        }
    }
}
