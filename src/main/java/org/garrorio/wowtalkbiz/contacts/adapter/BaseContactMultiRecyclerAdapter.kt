/*
 * Provides a multi-item-type quick adapter base for contact lists that can request a member by uid
 * in the background, with at most one request per uid in flight. downloadMember records the uid in
 * downloadingUids, launches a coroutine on the application's component scope that calls
 * ChattingModel.queueMessage with zero delay, then removes the uid once that call returns; the
 * result is not inspected.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.WeldaBexApplication
import unnamed.ChattingModel
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.Logger2

abstract class BaseContactMultiRecyclerAdapter<M : MultiItemEntity, VH : BaseViewHolder>(val mContext: Context) :
    BaseMultiItemQuickAdapter<M, VH>(null) {
    val downloadingUids = HashSet<String>()


    fun downloadMember(uid: String) {
        // Checked before locking to avoid the cost of synchronized in the common case
        if (downloadingUids.contains(uid)) {
            return
        }
        synchronized(downloadingUids) {
            // Second check under the lock, so two callers that pass the unlocked check together
            // still launch only one request for the uid.
            if (downloadingUids.contains(uid)) {
                return
            }
            downloadingUids.add(uid)
        }
        Logger2.d("BaseContactMultiRecyclerAdapter", "download member $uid")
        val applicationScope = (context.applicationContext as WeldaBexApplication).component
        applicationScope.launch {
            val requester = ChattingModel(context)
            ChattingModel.queueMessage(requester, uid, 0)
            synchronized(downloadingUids) {
                downloadingUids.remove(uid)
            }
        }
    }

}
