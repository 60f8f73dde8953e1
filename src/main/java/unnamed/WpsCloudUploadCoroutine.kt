/*
 * Uploads a chat message's cloud file and returns the server's errno together with its
 * upload_cloud_file body item.
 */
package unnamed

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.UploadWpsCloudFile

class WpsCloudUploadCoroutine(
    private val cloudFile: ChatMessage3,
    private val server: WowServerIF,
    private val isPublic: Boolean
) : suspend () -> APIResult<UploadWpsCloudFile> {
    override suspend fun invoke(): APIResult<UploadWpsCloudFile> {
        // Without auth parameters the API is not called, and errno 1 comes back.
        val params = server.buildAuthParams() ?: return APIResult(1)
        // The group flag is 1 for a group chat and 0 otherwise. isPublic true sends 1, and false
        // sends 2.
        val result = RetrofitUtil.createBizApi(true).uploadCloudFile(
            params,
            cloudFile.messageId,
            cloudFile.contactId,
            if (cloudFile.isGroupChat) 1 else 0,
            1,
            cloudFile.cloudFileId,
            if (isPublic) 1 else 2
        )
        return APIResult(result.errno, result.getBodyItem("upload_cloud_file"))
    }
}
