package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage
import java.util.Comparator

class MessageTimeComparator<T> : Comparator<Any> {
    /**
     * Both arguments must be ChatMessage, or the cast throws. sentDate may be null.
     */
    override fun compare(a: Any, b: Any): Int {
        return compareValues((a as ChatMessage).sentDate, (b as ChatMessage).sentDate)
    }
}
