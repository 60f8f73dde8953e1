/*
 * Fetches the account's calendar list through the inherited calendarService and keeps only the
 * resource calendars, whose id ends in "@resource.calendar.google.com". Each one becomes a
 * key/value item holding the id and summary in the activity's pendingItems.
 */
package unnamed;

import com.google.api.services.calendar.model.CalendarListEntry;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;

public final class ResourceLoadTask extends GoogleAppsTask {

    public ResourceLoadTask(GoogleAppsBaseActivity activity) {
        super(activity);
    }

    @Override
    public void run() throws IOException {
        // The list is emptied first, so each run replaces the earlier results instead of adding to
        // them.
        activity.pendingItems.clear();
        for (CalendarListEntry entry : calendarService.calendarList().list().execute().getItems()) {
            if (entry.getId() != null && entry.getId().endsWith("@resource.calendar.google.com")) {
                GoogleAppsBaseActivity.KeyValueItem item = new GoogleAppsBaseActivity.KeyValueItem();
                item.key = entry.getId();
                item.value = entry.getSummary();
                activity.pendingItems.add(item);
            }
        }
    }
}
