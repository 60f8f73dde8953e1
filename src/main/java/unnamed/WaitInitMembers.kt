package unnamed

import kotlinx.coroutines.delay
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

// Polls every 200 ms, at most 15 times, until the member list is available.
private suspend fun ChattingViewModel.waitInitMembers() {
    // Counts 1 through 15, so the loop waits at most 15 × 200 ms = 3 s.
    var waitCount = 1
    while (waitCount < 16) {
        delay(200L)
        if (buddyList.value != null) {
            isRefreshing.postValue(true)
            return
        }
        waitCount++
    }
    // Reached on timeout without members; refreshing is still set, same as the success path.
    isRefreshing.postValue(true)
}
