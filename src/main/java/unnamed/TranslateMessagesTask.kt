/*
 * Queues automatic translation for each list item that has a message whose text contains a letter.
 * It first sets the shared translator's target language. Then it adds each such message to the
 * caller's pending list and requests a non-manual, automatic translation keyed by the message's
 * unique key.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TranslateMessagesTask(
    private val messages: List<ChatItem>,
    private val pending: MutableList<ChatMessage3>,
    private val targetLanguage: String,
    private val chatTargetId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val translator = TranslateUtil.getInstance()
        translator.targetLanguage = targetLanguage
        for (item in messages) {
            val message = item.message ?: continue
            if (translator.needsTranslation(message.text)) {
                pending.add(message)
                translator.translate(message.uniqueKey, chatTargetId, message.text, false, true, null)
            }
        }
    }
}
