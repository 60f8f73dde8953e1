/*
 * A Runnable whose kind decides what its three untyped constructor arguments are cast to and what
 * is done with them. Kind 0 launches MediaPathCoroutine for a ChattingActivity. Any other kind
 * hides a Fragment while a WowTabFragment is hidden.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.launch
import org.weldabex.MediaPath
import org.garrorio.wowtalkbiz.sms.ChattingActivity

class DispatchRunnable8 constructor(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        // If the kind does not match the argument types, the first cast throws ClassCastException.
        when (kind) {
            0 -> {
                val activity = first as ChattingActivity
                val viewModel = activity.chatViewModel
                viewModel.viewModelScope.launch(
                    block = MediaPathCoroutine(viewModel, second as MediaPath?, third as String?, null)
                )
            }

            else -> {
                val fragment = this.first as WowTabFragment
                if (fragment.isHidden) {
                    val fragmentManager = this.second as FragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    val targetFragment = this.third as Fragment
                    fragmentTransaction.hide(targetFragment)
                    fragmentTransaction.addToBackStack(null)
                    // This commit still runs after the host has saved its state, where a plain
                    // commit would throw, and the back-stack entry lets a pop undo the hide.
                    fragmentTransaction.commitAllowingStateLoss()
                }
            }
        }
    }
}
