/*
 * Asks the Google Calendar free/busy API about one local calendar day across the given calendars,
 * then puts every busy period returned into the activity's busyPeriods. It is the background step
 * run by GoogleAppsTask.doInBackground, so date and calendarIds must be set before the task
 * executes. IOExceptions go to that base class.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.FreeBusyCalendar;
import com.google.api.services.calendar.model.FreeBusyRequest;
import com.google.api.services.calendar.model.FreeBusyRequestItem;
import com.google.api.services.calendar.model.FreeBusyResponse;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class FreeBusyQueryTask extends GoogleAppsTask {
    public Date date;
    public List<String> calendarIds;

    public FreeBusyQueryTask(GoogleAppsBaseActivity activity) {
        super(activity);
    }

    @Override
    public void run() throws IOException {
        // Truncates to local midnight; for example, a date at 14:35 gives 00:00 of the same day as
        // the start.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        // Adding a calendar day, not 24 hours, keeps the end at the next local midnight even
        // across a daylight-saving change.
        day.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<FreeBusyRequestItem> items = new ArrayList<>();
        for (String id : calendarIds) {
            // Null ids are skipped. An empty list still sends a request, with no items.
            if (id != null) {
                items.add(new FreeBusyRequestItem().setId(id));
            }
        }
        FreeBusyRequest request = new FreeBusyRequest().setTimeMin(new DateTime(start)).setTimeMax(new DateTime(day.getTimeInMillis()))
                .setTimeZone(TimeZone.getDefault().getID()).setItems(items);
        FreeBusyResponse response = calendarService.freebusy().query(request).execute();
        // The old periods are cleared only after execute returns. A query that throws leaves the
        // previous list as it was. Calendars with a null busy list add nothing.
        activity.busyPeriods.clear();
        if (response.getCalendars() != null) {
            for (FreeBusyCalendar calendar : response.getCalendars().values()) {
                if (calendar.getBusy() != null) {
                    activity.busyPeriods.addAll(calendar.getBusy());
                }
            }
        }
    }
}
