/*
 * Adapts the adapter's sender binding for one message and view holder to both a no-argument
 * function and a ResultSupplier.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3
import unnamed.ResultSupplier

class BindItemAction(private val message: ChatMessage3, private val holder: MessageDetailAdapter.ViewHolder, private val adapter: MessageDetailAdapter) : () -> Any, ResultSupplier<Unit> {

    override fun invoke(): Any {
        adapter.bindSender(holder, message)
        return Unit
    }

    override fun getResult() {
        invoke()
    }
}
