package unnamed

import android.text.TextUtils

class DeleteExternalLinkCoroutine(private val viewModel: ExternalChatViewModel) {

    suspend operator fun invoke() {
        // Without a current link the delete request is sent with id 0.
        val linkID = viewModel.currentLink?.id ?: 0L
        val context = AppContext.getAppContext()
        val myUserId = MultiTypeDispatcher.readStoredValue(context)
        var api = WowServerIF.instance
        // Rebuilds the shared WowServerIF when it is missing, bound to another user, or its
        // database is closed.
        if (TextUtils.isEmpty(myUserId) || api == null || myUserId != api.uid ||
                api.accountManager == null || !api.accountManager.isOpen) {
            WowServerIF.instance = WowServerIF(context, myUserId)
            api = WowServerIF.instance
        }
        val response = api.runCatchingWT(api.deleteLinkRequest(linkID))
        BaseModel.postErrno(response.errno, viewModel.deleteResult)
    }
}
