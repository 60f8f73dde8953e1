/*
 * Supplies a single-layout quick adapter base for contact lists with the same one-request-per-uid
 * guard as the multi-item base, plus a caller-chosen delay and a result callback. downloadMember
 * marks the uid and launches on the application's component scope. It then maps the first element
 * of queueMessage's result to success or failure for the listener and clears the uid.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.WeldaBexApplication
import unnamed.ChattingModel
import unnamed.Logger2

abstract class BaseContactRecyclerAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    data: MutableList<T>? = null
) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {
    val downloadingUids = HashSet<String>()

    /**
     * Receives the outcome from inside the launched coroutine, not on the caller's stack.
     */
    fun interface MemberDownloadListener {
        fun onResult(success: Boolean)
    }

    /**
     * Downloads the member with the given uid unless a download for it is already running,
     * and reports whether the request succeeded.
     */
    fun downloadMember(
        uid: String,
        localDelayMs: Int,
        listener: MemberDownloadListener?
    ) {
        // 这里先判断一下，以减少synchronized带来的性能影响
        if (downloadingUids.contains(uid)) {
            return
        }
        synchronized(downloadingUids) {
            if (downloadingUids.contains(uid)) {
                return
            }
            downloadingUids.add(uid)
        }
        Logger2.d("BaseContactRecyclerAdapter", "download member $uid")
        val applicationScope = (context.applicationContext as WeldaBexApplication).component
        applicationScope.launch {
            val requester = ChattingModel(context)
            // A null result or any code other than 0 or 1007 reports failure.
            when (ChattingModel.queueMessage(requester, uid, localDelayMs)?.first) {
                0, 1007 -> {
                    listener?.onResult(true)
                }

                else -> {
                    listener?.onResult(false)
                }
            }
            // The uid is released only after the listener has run, so further requests for it are
            // ignored until then.
            synchronized(downloadingUids) {
                downloadingUids.remove(uid)
            }
        }
    }
}
