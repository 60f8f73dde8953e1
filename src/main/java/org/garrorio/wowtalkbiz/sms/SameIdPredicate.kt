package org.garrorio.wowtalkbiz.sms

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import unnamed.ChatMessage3

class SameIdPredicate(
    val holder: Ref.ObjectRef<ChatMessage3>,
) : Lambda<Boolean>(1), Function1<ChatMessage3, Boolean> {
    override fun invoke(x: ChatMessage3): Boolean {
        // holder.element is read on every call, so a change of target is seen.
        return x.primaryId == holder.element.primaryId
    }
}
