package org.garrorio.wowtalkbiz.sms

import android.os.Bundle
import android.util.LongSparseArray
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.WFile
import unnamed.ChatItem
import unnamed.FileUtils
import unnamed.MultiAdapterDelegate
import unnamed.Pair2
import java.util.ArrayList
import java.util.HashMap

class MessageDetailAdapter : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(),
    MultiAdapterDelegate {

    val lock = Any()
    val albumLastTimes = LongSparseArray<Long>()
    val albumCoverCache = LongSparseArray<Pair2<Long, String?>>()
    val albumLoadedTimes = LongSparseArray<Long>()
    val pendingMessages = ArrayList<Long>()

    val cache: MutableMap<Long, Any?> = HashMap<Long, Any?>()

    val uiHandler: MessageUiHandler

    fun refreshItemAt(pos: Int) {
        // -1 means no position. Indexing data with it would throw.
        if (pos == -1) return
        val ii = data[pos]
        val m = Bundle()
        m.putString("diff_cancel_highlight", "")
        when (getMessageViewType(ii)) {
            // Only these view types get the partial Bundle payload. Other types are not notified.
            12, 20, 26, 112, 120, 126 -> {
                notifyItemChanged(pos, m)
            }
        }
    }

    fun clearCaches() {
        pendingMessages.clear()
        albumLastTimes.clear()
        // These two maps are guarded by lock because updateFile and invalidateAlbumCover write
        // them under it.
        synchronized(lock) {
            albumLoadedTimes.clear()
            albumCoverCache.clear()
        }
        cache.clear()
    }

    fun updateFile(messageId: Long, file: WFile?) {
        synchronized(lock) {
            if (file == null) {
                // A null entry still counts as unmarked, so a later invalidation marks it again.
                albumCoverCache.put(messageId, null)
            } else {
                val path = FileUtils.buildFilePath(
                    FileUtils.CacheType.ALBUM, false,
                    file.fileId, file.extension
                )
                // The cover is stamped with the message's last recorded time, 0 if none. After an
                // invalidation that stamp is Long.MAX_VALUE.
                albumCoverCache.put(messageId, Pair2(albumLastTimes.get(messageId, 0L), path))
            }
        }

        notifyDataSetChanged()
    }

    // Marks the album cover entry with Long.MAX_VALUE unless it is already marked, then notifies the handler
    fun invalidateAlbumCover(messageId: Long) {
        synchronized(lock) {
            val entry = albumCoverCache.get(messageId)
            // The check makes repeated invalidations send message 103 only once, until updateFile
            // or clearCaches replaces the marked entry.
            if (entry == null || entry.first != Long.MAX_VALUE) {
                albumLastTimes.put(messageId, Long.MAX_VALUE)
                albumCoverCache.put(messageId, Pair2(Long.MAX_VALUE, null))
                uiHandler.sendEmptyMessage(103)
            }
        }
    }
}
