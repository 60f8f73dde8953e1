package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3

/**
 * Defers binding the sender for this message and holder; the result is always Unit.
 */
class BindItemAction(private val message: ChatMessage3, private val holder: MessageDetailAdapter.ViewHolder, private val adapter: MessageDetailAdapter) : () -> Any {

    override fun invoke(): Any {
        adapter.bindSender(holder, message)
        return Unit
    }
}
