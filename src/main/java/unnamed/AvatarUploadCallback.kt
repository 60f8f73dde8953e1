/*
 * Handles the outcome of a combined thumbnail and file upload for a group avatar by queuing
 * follow-up work on the default thread pool. Success queues GroupAvatarSuccessTask with both
 * returned strings, and a partial result logs both failure texts and queues SendFileTask with the
 * original paths.
 */
package unnamed

import org.weldabex.api.FileTransferListener

class AvatarUploadCallback(
    private val groupId: String,
    private val thumbPath: String,
    private val filePath: String,
    private val callback: UploadResultCallback2
) : FileTransferListener.UploadCallback {

    override fun onSuccess(str: String?, str2: String?) {
        Logger2.info("ChattingViewModel", "updateGroupAvatar, both thumb/file upload success.")
        // The task receives str2 before str, the reverse of the callback's parameter order.
        ThreadPools.defaultExecutor.execute(
            GroupAvatarSuccessTask(groupId, thumbPath, filePath, str2, str, callback)
        )
    }

    override fun onError(i: Int) {
    }

    override fun onPartialResult(i: Int, str: String?, str2: String?) {
        Logger2.error(
            "ChattingViewModel",
            ColorUtil.concat(
                "#updateGroupAvatar, thumbnail upload failed(",
                str,
                "), photo upload failed(",
                str2,
                ")"
            )
        )
        ThreadPools.defaultExecutor.execute(
            SendFileTask(groupId, thumbPath, filePath, callback)
        )
    }
}
