/*
 * After a member download finishes, posts a change notice for the chatmessage_latest_target key,
 * but only if the download succeeded.
 */
package org.garrorio.wowtalkbiz.adapter

import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRecyclerAdapter

class LatestTargetRefreshListener : BaseContactRecyclerAdapter.MemberDownloadListener {
    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) {
            ChatDatabase.notifyChange2("chatmessage_latest_target", null)
        }
    }

}
