/*
 * On a click, passes photo, which may be null, to the adapter's listener. Clicks are ignored when
 * canLoadImage was false at the time the listener was built.
 */
package unnamed

import android.view.View
import org.weldabex.api.WPhoto
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter

internal class PhotoClickListener(val canLoadImage: Boolean, val adapter: TaskImageAdapter, val photo: WPhoto?, val holder: TaskImageAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (canLoadImage) {
            adapter.listener.onPhotoClick(photo)
        }
    }
}
