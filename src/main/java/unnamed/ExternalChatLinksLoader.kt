package unnamed

/**
 * Sends a ChatLinksRequest through api.runCatchingWT, with the first argument fixed at 1, and
 * returns its result untyped.
 */
class ExternalChatLinksLoader(
    private val api: WowServerIF,
    private val flag: Int,
    private val limit: Int,
    private val key: String?
) {
    suspend fun load(): Any? {
        val response = api.runCatchingWT(ChatLinksRequest(api, 1, limit, flag, key, null))
        return response
    }
}
