/*
 * Fetches one Google Calendar event and stores it in the item cache under its creator's email,
 * replacing what was cached for that email. For an instance of a recurring series, the series
 * event is also fetched so that its recurrence rules can be copied onto the instance.
 */
package unnamed;

import android.text.TextUtils;

import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

public final class CalendarEventTask extends GoogleAppsTask {
    public String calendarId;
    public String eventId;
    public String recurringEventId;

    @Override
    public final void run() throws IOException {
        Calendar calendar = this.calendarService;
        Calendar.Events events = calendar.events();
        String str = this.eventId;
        String str2 = this.calendarId;
        // Both execute() calls are blocking network requests, and their IOException propagates out
        // of run.
        Event execute = events.get(str2, str).execute();
        // A recurringEventId found on the event is saved into the field, so later runs of this
        // same task skip this lookup.
        if (this.recurringEventId == null && !TextUtils.isEmpty(execute.getRecurringEventId())) {
            this.recurringEventId = execute.getRecurringEventId();
        }
        if (this.recurringEventId != null) {
            Event event = calendar.events().get(str2, this.recurringEventId).execute();
            execute.setRecurrence(event.getRecurrence());
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(execute);
        String email = execute.getCreator().getEmail();
        itemCache.replaceEvents(email, arrayList);
    }

    public CalendarEventTask(GoogleAppsBaseActivity googleAppsBaseActivity) {
        super(googleAppsBaseActivity);
    }
}
