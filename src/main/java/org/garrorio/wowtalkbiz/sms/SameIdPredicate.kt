package org.garrorio.wowtalkbiz.sms

import kotlin.jvm.internal.Lambda
import unnamed.MessageHolder
import unnamed.MessageItem

class SameIdPredicate(
    val holder: MessageHolder,
) : Lambda<Boolean>(1), Function1<MessageItem, Boolean> {
    override fun invoke(x: MessageItem): Boolean {
        // holder.target is read on every call, so a change of target is seen.
        return x.id == holder.target.id
    }
}
