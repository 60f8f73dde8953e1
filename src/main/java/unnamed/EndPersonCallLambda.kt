/*
 * Ends a person call. EndPersonCallContinuation runs on the IO dispatcher with the service's
 * message and target ids. When its result reports success together with an ioType 2 message, that
 * message is rebroadcast to IncomeMessageIntentReceiver as an online incoming message.
 */
package unnamed

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.call.IncomingCallService
import org.garrorio.wowtalkbiz.receiver.IncomeMessageIntentReceiver

suspend fun endPersonCallLambda(caller: IncomingCallService) {

    val targetId = caller.targetId
    val messageId = caller.messageId
    val w = withContext(
        Dispatchers.IO,
        EndPersonCallContinuation(0, messageId, null, targetId, false, true)
    )

    if (w.second as Boolean && w.third != null && w.third!!.ioType == 2) {

        val incomeMessageIntent = Intent(AppContext.getContext(), IncomeMessageIntentReceiver::class.java)
        incomeMessageIntent.action = "org.wowtalkbiz.intent.incomemessage"
        val bundle = w.third!!.toBundle()
        bundle.putBoolean("is_offline_msg", false)
        incomeMessageIntent.putExtras(bundle)
        AppContext.getContext().sendBroadcast(incomeMessageIntent)
    }
}
