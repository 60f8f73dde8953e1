/*
 * Checks that an Appointment survives the round trip a Parcelable makes between screens: written
 * into an Intent's extras, flattened to a Parcel and rebuilt from it. throughIntent does that
 * round trip. The test fills each field it then compares, including an ExtBuddy target and a
 * monthly repeat, and checks them one by one on the copy.
 */
package org.garrorio.wowtalkbiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.weldabex.api.ExtBuddy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppointmentTest {

    /** Sends the appointment as the "data" extra, as the create and list screens do. */
    private static Appointment throughIntent(Appointment appointment) {
        Intent intent = new Intent();
        intent.putExtra("data", appointment);
        Parcel parcel = Parcel.obtain();
        // Writing the extras bundle to a Parcel and reading a new Bundle from it forces real
        // parcelling. Reading the extra straight back from the same Intent would not exercise the
        // Parcelable code.
        intent.getExtras().writeToParcel(parcel, 0);
        // The position must return to 0 before reading, or createFromParcel would start at the end
        // of what was written.
        parcel.setDataPosition(0);
        Bundle extras = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The new Bundle needs the app's class loader to rebuild Appointment and the ExtBuddy
        // inside it when the extra is read.
        extras.setClassLoader(Appointment.class.getClassLoader());
        return extras.getParcelable("data");
    }

    @Test
    public void anAppointmentTravelsBetweenScreens() {
        ExtBuddy target = new ExtBuddy();
        target.chatId = "ext1";
        target.nickname = "Guest";
        Appointment appointment = new Appointment(42L);
        appointment.title = "Review";
        appointment.target = target;
        appointment.memberIds.add("b1");
        appointment.startTime = 1_700_000L;
        appointment.period = new AppointmentPeriod(3, 2, 1);
        appointment.period.setRepeatType(AppointmentPeriod.RepeatType.ONCE_MONTH_DAY);
        appointment.type = Appointment.REAL_TYPE;
        appointment.place = "Room 1";
        appointment.notified = true;

        Appointment read = throughIntent(appointment);

        assertEquals(appointment, read);
        assertEquals("Review", read.title);
        // The cast throws unless the target comes back as an ExtBuddy, so the concrete class of
        // the target is checked as well as its chatId.
        assertEquals("ext1", ((ExtBuddy) read.target).chatId);
        assertEquals(1, read.memberIds.size());
        assertEquals(1_700_000L, read.startTime);
        assertEquals(AppointmentPeriod.RepeatType.ONCE_MONTH_DAY, read.period.getRepeatType());
        // The period was built with 3 as its first argument, and the test expects that value back
        // as the day of month.
        assertEquals(3, read.period.getDayOfMonth());
        assertEquals(Appointment.REAL_TYPE, read.type);
        assertEquals("Room 1", read.place);
        assertTrue(read.notified);
        // No at-reply spans travel as an empty list.
        assertTrue(read.atReplySpans.isEmpty());
    }
}
