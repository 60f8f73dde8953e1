/*
 * Reloads emoji reactions for each selected message from local storage, updates the view model's
 * reaction map and posts the map with a list of keys. The map load runs on IO and the comparison
 * on Default, while the map writes and the final post stay on the caller's context.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.EmojiReactionList
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

internal class FetchEmojiReactionsLocal(private val viewModel: ChattingViewModel) {
    suspend operator fun invoke() {
        val smsModel = viewModel.chatRepository
        val selectedIds = viewModel.selectedIds.toList()
        val changedKeys = mutableListOf<Long>()
        for (key in selectedIds) {
            val reactionList: MutableList<EmojiReactionList> = mutableListOf()
            val stringListMap = withContext(Dispatchers.IO) {
                smsModel.selectEmojiHandleLocal(key)
            } ?: return
            for (entry in stringListMap.entries) {
                val emojiReactionList = EmojiReactionList(
                    key,
                    entry.key,
                    entry.value
                )
                reactionList.add(emojiReactionList)
            }
            val hasChanged = withContext(Dispatchers.Default) {
                viewModel.hasChangedReactions(key, reactionList, stringListMap.keys)
            }
            if (!hasChanged) {
                changedKeys.add(key)
            }
            if (reactionList.size > 0) {
                viewModel.reactionMap[key] = reactionList
            } else {
                viewModel.reactionMap.remove(key)
            }
        }
        viewModel.reaction.value = Pair(viewModel.reactionMap, changedKeys)
    }

}
