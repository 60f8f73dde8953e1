/*
 * Suspending call that asks the business API for a cloud file's preview URL by message key.
 */
package unnamed

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.WpsPreviewUrl

class ChatFetchRequest(
    private val server: WowServerIF,
    private val msgUniqueKey: Long
) : suspend () -> APIResult<WpsPreviewUrl> {
    override suspend fun invoke(): APIResult<WpsPreviewUrl> {
        // When auth parameters cannot be built, the call returns errno -1 with no data instead of
        // reaching the network.
        val params = server.buildAuthParams() ?: return APIResult(-1, null)
        return RetrofitUtil.createBizApi(false).getCloudFileUrl(params, msgUniqueKey)
    }
}
