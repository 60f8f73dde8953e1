/*
 * Toggles the current user's emoji reaction on a chat message as a suspend lambda over
 * CoroutineScope, and counts each call in the view model's reactionEdits. It rejects messages
 * older than a week and those whose ioType is not 1 or 2. Otherwise it adds or cancels the
 * reaction on the IO dispatcher, depending on whether myUid is already among the reaction's users.
 * On success it updates the shared reactionMap list for the message and republishes the map with
 * that message id; failures go to showReactionError.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.EmojiReactionList
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class UpdateEmojiReactionAction(
    private val message: ChatMessage3,
    private val viewModel: ChattingViewModel,
    private val reaction: EmojiReactionList,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The counter is incremented after run returns, early returns included, but not when run
     * throws.
     */
    override suspend fun invoke(scope: CoroutineScope) = run().also { viewModel.reactionEdits++ }

    suspend fun run() {
        if (message.isOlderThanWeek()) {
            viewModel.toastMessage.value = viewModel.applicationContext.getString(
                R.string.error_reaction_within_7days
            )
            return
        }

        if (message.ioType !in listOf(1, 2)) {
            viewModel.toastMessage.value = viewModel.applicationContext.getString(
                R.string.error_reaction_your_own_message
            )
            return
        }

        val idx = viewModel.reactionMap
        val list = idx[message.messageId]
        // With no cached list for the message, no request is sent; the map is republished
        // unchanged for this message id.
        if (list == null) {
            viewModel.reaction.value = Pair(idx, mutableListOf(message.messageId))
            return
        }

        val myUid = viewModel.myUid
        if (!reaction.reactionTypes.contains(myUid)) {
            // Adding is capped at 10 reactions by this user on one message, e.g. with 10 already
            // present the toast is shown and nothing is sent.
            if (list.count { it.reactionTypes.contains(myUid) } >= 10) {
                viewModel.toastMessage.value = viewModel.applicationContext.getString(
                    R.string.error_reaction_over_limit
                )
                return
            }
            @Suppress("UNCHECKED_CAST")
            val rst1 = withContext(
                Dispatchers.IO,
                AddReactionCoroutine(
                    message.messageId,
                    message.uniqueKey,
                    reaction.messageId,
                    viewModel.chatTargetId,
                    null
                ) as suspend CoroutineScope.() -> Any?
            ) as Int
            when (rst1) {
                0 -> {
                    // Thank-you tags also record the message id, as a string, in typedNames.
                    if (ThankYouReactions.isReactionTag(reaction.messageId))
                        viewModel.typedNames.add(message.messageId.toString())
                    reaction.reactionTypes.add(viewModel.myUid)
                    val pos = list.indexOfFirst { it.messageId == reaction.messageId }
                    // An entry with the same reaction id is replaced; otherwise the reaction is
                    // appended.
                    if (pos >= 0) list[pos] = reaction else list.add(reaction)
                    idx[message.messageId] = list
                    viewModel.reaction.value = Pair(idx, mutableListOf(message.messageId))
                }

                else -> {
                    viewModel.showReactionError(rst1)
                }
            }

        } else {
            // The timestamp of this user's reaction identifies which one to cancel.
            val timestamp = reaction.getTimestampForType(viewModel.myUid)
            @Suppress("UNCHECKED_CAST")
            val rst2 = withContext(
                Dispatchers.IO,
                CancelReactionContinuation(message.messageId, timestamp, null) as suspend CoroutineScope.() -> Any?
            ) as Int

            when (rst2) {
                0 -> {
                    reaction.reactionTypes.remove(viewModel.myUid)
                    for (i in list.indices) {
                        val item = list[i]
                        if (item.messageId == reaction.messageId) {
                            // The reaction stays in the list while other users still hold it and
                            // is dropped when the removed user was the last; break stops at the
                            // first match, so removeAt never shifts the loop.
                            if (reaction.reactionTypes.size > 0) {
                                list[i] = reaction
                            } else {
                                list.removeAt(i)
                            }
                            break
                        }
                    }
                    idx[message.messageId] = list
                    viewModel.reaction.value = Pair(idx, mutableListOf(message.messageId))
                }

                else -> {
                    viewModel.showReactionError(rst2)
                }
            }
        }
    }

}
