/*
 * Process-wide LiveData flags of the push-to-talk state, each starting false, shared by all
 * observers.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

object PttStateHolder {
    val joiningState = MutableLiveData(false)
    val talkingState = MutableLiveData(false)
    val recordingState = MutableLiveData(false)
    val holdState = MutableLiveData(false)
    val connectedState = MutableLiveData(false)
}
