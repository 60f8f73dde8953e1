package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter

class UploadClickListener(val type: Int, val target: Any, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            8 -> {
                val adapter = target as TaskImageAdapter
                val index = adapter.data.indexOf(extra)
                if (index >= 0) {
                    adapter.listener.onPhotoRemoved(index)
                }
            }
        }
    }
}
