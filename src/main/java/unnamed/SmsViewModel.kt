package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.weldabex.api.LatestChatTarget

class SmsViewModel(app: Application) : AndroidViewModel(app) {
    val smsModel = SmsModel()
    val readStatusLive = MutableLiveData<Boolean>()
    val readResultLive = MutableLiveData<Triple<LatestChatTarget, Boolean, Int>>()
    val pinTargetLive = MutableLiveData<LatestChatTarget>()
    val pinFailedLive = MutableLiveData<Boolean>()
}
