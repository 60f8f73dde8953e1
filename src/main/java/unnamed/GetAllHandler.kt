/*
 * Result callback for a ChatRemoteFileAdapter task: on success it redraws the whole adapter. On
 * failure nothing happens, and the key and cancel flag are not read.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter

class GetAllHandler(private val adapter: ChatRemoteFileAdapter, private val kind: Int) : PairAsyncTask.ResultCallback {
    override fun onResult(key: String, success: Boolean, cancelFlag: CancelFlag?) {
        if (success) {
            adapter.notifyDataSetChanged()
        }
    }
}
