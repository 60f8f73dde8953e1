/*
 * Refreshes which push-to-talk channels count as active, suspending the caller until the data is
 * ready. When the network check returns false, the ids come from the local chat database and
 * nothing else runs. Otherwise it waits for the PTT repository, derives channel ids from the
 * latest chat targets and launches a SetPttChannelsJob with them.
 */
package unnamed

import kotlinx.coroutines.launch
import org.weldabex.api.ChatDatabase

class CheckPttStatusCoroutine (private val viewModel: SmsViewModel){
    suspend fun checkPttStatus() {
        if (!NetworkUtils.showNetworkExceptionIfNeeded(viewModel.context(), false)) {
            // No server round trip: take the active channels from the local database
            viewModel.updatePttActiveChannels(ChatDatabase.getInstance(viewModel.context()).getPttActiveChannelIds())
            return
        }
        // Suspends until the repository reports ready, so the targets below are read only after
        // that point.
        viewModel.pttRepository.awaitReady()

        // Selected or active targets are skipped, unpinned ones always give an id, and pinned ones
        // give an id unless their group room is disbanded.
        val channelIds = viewModel.latestChatTargets.value.orEmpty()
            .mapNotNull { target ->
                if (target.isSelected || target.isActive) {
                    null
                } else if (!target.pinned) {
                    SmsViewModel.pttChannelId(target)
                } else {
                    // A null group room or a null flag counts as not disbanded here, because only
                    // an exact true drops the target.
                    if (target.groupChatRoom?.isDisbanded != true) SmsViewModel.pttChannelId(target) else null
                }
            }
        val viewModelScope = NetworkUtils.getViewModelScope(viewModel)
        // The job runs in the launched coroutine, so checkPttStatus returns without waiting for it
        // to finish.
        viewModelScope.launch {
            SetPttChannelsJob(
                channelIds,
                viewModel).run()
        }
    }
}
