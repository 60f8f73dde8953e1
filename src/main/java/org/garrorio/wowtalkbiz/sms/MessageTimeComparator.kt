package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3
import java.util.Comparator

class MessageTimeComparator<T> : Comparator<Any> {
    /**
     * Both arguments must be ChatMessage3, or the cast throws. sentDate may be null.
     */
    override fun compare(a: Any, b: Any): Int {
        return compareValues((a as ChatMessage3).sentDate, (b as ChatMessage3).sentDate)
    }
}
