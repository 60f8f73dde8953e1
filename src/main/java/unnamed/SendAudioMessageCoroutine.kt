package unnamed

import android.app.Application
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun sendAudioMessageCoroutine(viewModel: ChattingViewModel, audioPath: String, duration: Int) {
    viewModel.sendNewMessageDefaults("d", audioPath, null, duration)
    Analytics.getInstance().logEvent(viewModel.getApplication<Application>(), "01_005", !viewModel.isBuddyChat)
}
