/*
 * Passes the file of the tapped item to the activity. Each adapter item must be a
 * RemoteFileWrapper, or the cast throws.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class RemoteFileItemClickListener(val activity: ChatRemoteFileListActivity, val type: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as RemoteFileWrapper
        activity.onFileItemClick(item.file)
    }
}
