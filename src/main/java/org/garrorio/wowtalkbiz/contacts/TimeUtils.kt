/*
 * Time helpers that use the device defaults: one formats epoch milliseconds in the default zone
 * and also returns that zone, and the other checks whether a time has passed.
 */
package org.garrorio.wowtalkbiz.contacts

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    fun getLocalDateTime(timeMillis: Long, pattern: String): Pair<String?, TimeZone> {
        val zone = TimeZone.getDefault()
        val format = SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = zone }
        return Pair(format.format(Date(timeMillis)), zone)
    }

    /**
     * Inclusive: a time equal to now counts as past.
     */
    fun isPast(timeMillis: Long): Boolean = timeMillis <= System.currentTimeMillis()
}
