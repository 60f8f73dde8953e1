package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage
import unnamed.CommonUtils
import java.util.Comparator

class MessageTimeComparator<T> : Comparator<Any> {
    /**
     * Both arguments must be ChatMessage, or the cast throws. sentDate may be null.
     */
    override fun compare(a: Any, b: Any): Int {
        return CommonUtils.compareNullable((a as ChatMessage).sentDate, (b as ChatMessage).sentDate)
    }
}
