package unnamed

import androidx.lifecycle.viewModelScope
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.File
import kotlinx.coroutines.launch
import org.weldabex.MediaPath
import org.garrorio.wowtalkbiz.sms.ChattingActivity

/**
 * Runs one of several unrelated actions chosen by kind. Each branch casts first, second and third
 * to its own types, so a mismatched argument throws ClassCastException.
 */
class DispatchRunnable8 constructor(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as ChattingActivity
                val viewModel = activity.chatViewModel
                viewModel.viewModelScope.launch(
                    block = MediaPathCoroutine(viewModel, second as MediaPath?, third as String?, null)
                )
            }

            1 -> (second as ErrorCallback).onError(
                (first as Listener.Inner).outer,
                third as Throwable?
            )

            // The cast in the first argument smart-casts first, so requestKey comes from the same
            // CallArgs.
            2 -> (second as ConnectionManager).request(
                (first as ConnectionManager.CallArgs).callId,
                first.requestKey,
                third as ErrorListener?
            )

            // second must be an android.util.Pair whose first is a non-null Int, or the cast
            // throws.
            3 -> (first as MediaSourceEventRelay).outer.eventHandler
                .request(
                    (second as Pair<*, *>).first as Int,
                    (second as Pair<*, *>).second as RequestFactory.RequestKey?,
                    third as ErrorListener?
                )

            4 -> {
                val fileCheckHandler = this.first as FileCheckHandler
                val multiPurposeHolder = this.second as MultiPurposeHolder
                val result = this.third as MethodChannelWrapper.Result
                // payload must be a String path. The result reports only whether that file exists.
                val filePath = multiPurposeHolder.payload as String
                val file = File(filePath)
                if (file.exists()) {
                    result.onSuccess(true)
                } else {
                    result.onSuccess(false)
                }
            }

            5 -> {
                val methodCallTask = MethodCallTask(
                    first as MultiPurposeHolder,
                    second as MethodChannelWrapper.Result
                )
                val commandHandler = third as CommandHandler
                commandHandler.register(methodCallTask, RunnableWrapper(3, commandHandler, methodCallTask))
            }

            else -> {
                val fragment = this.first as WowTabFragment
                // Nothing happens unless this tab fragment is hidden.
                if (fragment.isHidden) {
                    val fragmentManager = this.second as FragmentManager
                    val fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager)
                    val targetFragment = this.third as Fragment
                    fragmentTransaction.k(targetFragment)
                    fragmentTransaction.c(null)
                    fragmentTransaction.g(true)
                }
            }
        }
    }
}
