package unnamed

import android.text.TextUtils

class DeleteExternalLinkCoroutine(private val viewModel: ExternalChatViewModel) {

    suspend operator fun invoke() {
        // Without a current link the delete request is sent with id 0.
        val linkID = viewModel.currentLink?.id ?: 0L
        val context = AppContext.getAppContext()
        val myUserId = MultiTypeDispatcher.currentUserId(context)
        var api = ApiManager.instance
        // Rebuilds the shared ApiManager when it is missing, bound to another user, or its
        // database is closed.
        if (TextUtils.isEmpty(myUserId) || api == null || myUserId != api.myUserId ||
                api.dbHelper == null || !api.dbHelper.isOpen) {
            ApiManager.instance = ApiManager(context, myUserId)
            api = ApiManager.instance
        }
        val response = api.execute(api.deleteLinkRequest(linkID))
        BaseModel.postErrno(response.errno, viewModel.deleteResult)
    }
}
