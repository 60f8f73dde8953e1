package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PttViewModel : ViewModel() {
    /** The service's connection to its channel (PttStateHolder), which a join or a leave sets. */
    val statusLive: MutableLiveData<Boolean> = PttStateHolder.connectedState
    val errorLive = MutableLiveData<Boolean>()
    val updateLive = MutableLiveData<Boolean>()
    val permissionLive = MutableLiveData<Boolean>()
    val floatingLive = MutableLiveData<Boolean>()
}
