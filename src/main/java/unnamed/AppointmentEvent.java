/*
 * Carries one appointment change: a type code, the appointment it concerns and an unread count.
 */
package unnamed;

import org.garrorio.wowtalkbiz.model.Appointment;

public final class AppointmentEvent {
    public int type;
    public Appointment appointment;
    public int unreadCount;
}
