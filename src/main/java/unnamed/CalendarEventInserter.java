/*
 * Creates a calendar event through the Google Calendar API from the draft in eventParams, which
 * must be set before run is called. run turns the draft's attendee names and resource ids into
 * attendee emails and builds start and end times with getEventTime in the default time zone. It
 * adds a recurrence rule from frequencyRule when there is one, inserts the event, and records the
 * returned event in itemCache under its creator's email.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import android.text.TextUtils;

import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventDateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

public final class CalendarEventInserter extends GoogleAppsTask {
    public EventCreateActivity.EventDraft eventParams;

    /**
     * Maps recurrenceType 1, 2 and 3 to DAILY, WEEKLY and MONTHLY. Any other value gives null,
     * which run reads as no recurrence; otherwise the result is a one-element list holding the
     * text ColorUtil.concat builds from the prefix, the frequency and a semicolon.
     */
    public static List frequencyRule(int i) {
        String str;
        if (i == 1) {
            str = "DAILY";
        } else {
            str = i != 2 ? i != 3 ? null : "MONTHLY" : "WEEKLY";
        }
        // TextUtils.isEmpty is true for null, so only the three mapped values reach concat.
        if (!TextUtils.isEmpty(str)) {
            return Arrays.asList(ColorUtil.concat("RRULE:FREQ=", str, ";"));
        }
        return null;
    }

    @Override
    public final void run() throws IOException {
        Event event = new Event();
        ArrayList<EventAttendee> arrayList = new ArrayList<>();
        EventCreateActivity.EventDraft eventDraft = this.eventParams;
        // Names and resource ids are both sent as attendee email addresses, names first; empty
        // lists simply add nobody.
        for (String str : eventDraft.attendeeNames) {
            EventAttendee eventAttendee = new EventAttendee();
            eventAttendee.setEmail(str);
            arrayList.add(eventAttendee);
        }
        for (String str2 : eventDraft.resourceIds) {
            EventAttendee eventAttendee2 = new EventAttendee();
            eventAttendee2.setEmail(str2);
            arrayList.add(eventAttendee2);
        }
        event.setAttendees(arrayList);
        // Both ends are stamped with the default zone's ID, the same zone as the local Calendar
        // that getEventTime fills in.
        event.setStart(new EventDateTime().setDateTime(getEventTime(true)).setTimeZone(TimeZone.getDefault().getID()));
        event.setEnd(new EventDateTime().setDateTime(getEventTime(false)).setTimeZone(TimeZone.getDefault().getID()));
        event.setSummary(eventDraft.title);
        event.setDescription(eventDraft.detail);
        // frequencyRule runs twice, once to test for null and once to get the value; both calls
        // build equal lists.
        if (frequencyRule(eventDraft.recurrenceType) != null) {
            event.setRecurrence(frequencyRule(eventDraft.recurrenceType));
        }
        // The event goes into the signed-in user's "primary" calendar. An IOException from this
        // call reaches the caller before the cache is told anything.
        Event execute = calendarService.events().insert("primary", event).execute();
        System.out.printf("Event created: %s\n", execute.getHtmlLink());
        // The cache key comes from the event returned by the server, not from the draft.
        String email = execute.getCreator().getEmail();
        itemCache.addEvent(email, execute);
    }

    /**
     * Start and end both take their date from startDate and differ only in hour and minute.
     * Example: startTime (9, 30) and endTime (10, 0) give 09:30 and 10:00 on that day; an endTime
     * earlier than startTime is not moved to the next day.
     */
    public final DateTime getEventTime(boolean start) {
        Calendar calendar = Calendar.getInstance();
        EventCreateActivity.EventDraft eventDraft = this.eventParams;
        // Seconds and milliseconds are kept from startDate, since only fields 11 and 12 (hour of
        // day and minute) are overwritten below.
        calendar.setTime(eventDraft.startDate);
        if (start) {
            calendar.set(11, eventDraft.startTime.first.intValue());
            calendar.set(12, eventDraft.startTime.second.intValue());
        } else {
            calendar.set(11, eventDraft.endTime.first.intValue());
            calendar.set(12, eventDraft.endTime.second.intValue());
        }
        return new DateTime(calendar.getTimeInMillis());
    }

    public CalendarEventInserter(GoogleAppsBaseActivity googleAppsBaseActivity) {
        super(googleAppsBaseActivity);
    }
}
