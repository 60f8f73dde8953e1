package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PttViewModel : ViewModel() {
    /** The service's connection to its channel (PttStateHolder), which a join or a leave sets. */
    val statusLive: MutableLiveData<Boolean> = PttStateHolder.connectedState
    /** The service's recorder, which a clip's start and its stop set: the screen's recording and pressed flags. */
    val errorLive: MutableLiveData<Boolean> = PttStateHolder.recordingState
    val updateLive = MutableLiveData<Boolean>()
    val permissionLive = MutableLiveData<Boolean>()
    val floatingLive = MutableLiveData<Boolean>()
}
