/*
 * Redraws every row of the message list through notifyDataSetChanged whenever an image download
 * finishes.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class AdapterCallback(
    private val adapter: MessageDetailAdapter,
    private val kind: Int
) : ImageLoadRequest.Transformer {
    override fun onDownloaded(path: String) {
        adapter.notifyDataSetChanged()
    }
}
