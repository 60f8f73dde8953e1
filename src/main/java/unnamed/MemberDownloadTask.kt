/*
 * Refreshes one buddy from the server, then emits that buddy's detail from the local ChatDatabase.
 * The fetch's errno is only logged, so a failed fetch can still emit stored detail; with no stored
 * detail, nothing is emitted before completion.
 */
package unnamed

import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF

class MemberDownloadTask(val kind: Int, val owner: Any, val uid: String?) : Callable3<BuddyDetail> {

    override fun subscribe(emitter: CreateObservable.Emitter<BuddyDetail>) {
        val errno = WebServerIF.getInstance3().fetchBuddy(uid, true)
        Logger2.d("MemberDownloadTask", "#downloadMember, uid $uid, errno $errno")
        val detail = ChatDatabase.getInstance(AppContext.getContext()).getBuddyDetail2(uid)
        if (detail != null) {
            emitter.onNext(detail)
        }
        emitter.onComplete()
    }
}
