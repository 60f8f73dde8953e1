/*
 * Disbands the chat's temporary group. invoke runs the server request on Dispatchers.IO and then
 * reports the result code on the caller's dispatcher. On success, the database row, the
 * group_chatroom change notice and the in-memory groupRoom are updated before the code is
 * returned.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** 임시 그룹 채팅 해산. 결과 코드는 showErrorCode 로 처리. */
class DisbandTempGroupSuspendLambda(
    private val viewModel: ChattingViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetId = viewModel.chatTargetId ?: return
        val errno = withContext(Dispatchers.IO) { requestDisbandTempGroup(targetId) }
        showErrorCode(errno)
    }

    private fun requestDisbandTempGroup(groupId: String): Int {
        // Missing auth params yield -1 without a network call, and showErrorCode treats that as a
        // failure.
        val params = WebServerIF.getInstance(viewModel.applicationContext).buildAuthParams() ?: return -1
        val errno = JsonHelper.parseErrNo(
            RetrofitUtil.execute("disband_group", RetrofitUtil.createBizApi(false).disbandGroup(params, groupId))
        )
        // As the group's info disbands it (GroupAdminActionListener): the stored group is marked disbanded.
        if (errno == 0) {
            ChatDatabase.getInstance(viewModel.applicationContext).markGroupDisbanded(groupId)
            ChatDatabase.notifyChange2("group_chatroom", null)
            viewModel.groupRoom?.isDisbanded = true
        }
        return errno
    }

    private fun showErrorCode(errno: Int) {
        // Any nonzero code, including that -1, shows the generic failure text, and loading is
        // cleared either way.
        if (errno != 0) {
            viewModel.errorMessage.value = viewModel.applicationContext.getString(R.string.operation_failed)
        }
        // The wait ends; a disbanded group's room closes (ChattingActivity).
        viewModel.loadingState.value = false
    }
}
