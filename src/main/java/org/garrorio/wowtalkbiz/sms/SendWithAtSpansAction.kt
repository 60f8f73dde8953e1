/*
 * When run, clears the input box and then asks the chat ViewModel to send the given text as an
 * unencrypted reply to the stored message, with no forwarded message and the given mention spans.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.model.AtReplySpan
import unnamed.ChatMessage3
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class SendWithAtSpansAction(
    val activity: ChattingActivity,
    val text: String,
    val msg: ChatMessage3,
    val atSpans: List<AtReplySpan>,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        activity.clearInputText()
        activity.chatViewModel.sendTextMessage(
            text,
            isEncrypt = false,
            forwardMsg = null,
            replyMsg = msg,
            atSpans = atSpans
        )
    }
}
