package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PttViewModel : ViewModel() {
    val statusLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Boolean>()
    val updateLive = MutableLiveData<Boolean>()
    val permissionLive = MutableLiveData<Boolean>()
    val floatingLive = MutableLiveData<Boolean>()
}
