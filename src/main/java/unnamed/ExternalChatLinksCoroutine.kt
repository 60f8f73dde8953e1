/*
 * Requests external chat links through the server interface using fixed arguments.
 */
package unnamed

suspend fun getAllExternalChatLinks(apiManager: WowServerIF): Any? =
    apiManager.getExternalChatLinks(2, -1, 1, null)
