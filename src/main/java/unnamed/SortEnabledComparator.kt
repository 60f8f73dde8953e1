/*
 * Orders appointments by start time, with ties broken by id, and reverses both when descending is
 * set.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.Appointment

class SortEnabledComparator(private val descending: Boolean) : Comparator<Appointment> {
    override fun compare(first: Appointment, second: Appointment): Int {
        val order = compareValuesBy(first, second, { it.startTime }, { it.appointmentId })
        return if (descending) -order else order
    }
}
