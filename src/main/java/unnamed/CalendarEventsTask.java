/*
 * Loads Google Calendar events into the shared item cache, either for the calendar whose id was
 * given or, when none was given, for the account's primary calendar. run first lists the user's
 * calendars and copies the chosen calendar's background color into the activity's accentColor. It
 * then builds one events query that expands recurring events into single instances, limits it by a
 * time window and an optional text query, and passes the items to itemCache.replaceEvents under
 * that calendar id. For a chosen calendar with todayOnly set, the window is the current day;
 * otherwise, when timeFilterEnabled is true, it runs from the activity's lastSyncTime to one month
 * later, as computed by computeMonthLater.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import android.text.TextUtils;

import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.Events;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

public final class CalendarEventsTask extends GoogleAppsTask {
    /**
     * Null or empty sends run down the primary-calendar path.
     */
    public final String calendarId;
    /**
     * Free-text filter passed as the query's q value; null means no filter, and it is not applied
     * when a chosen calendar is read with todayOnly.
     */
    public final String query;
    /**
     * run unboxes this on every path except the todayOnly one, so a null value throws there.
     */
    public final Boolean timeFilterEnabled;

    public CalendarEventsTask(GoogleAppsBaseActivity googleAppsBaseActivity, String str, Boolean bool, String str2) {
        super(googleAppsBaseActivity);
        this.query = str;
        this.timeFilterEnabled = bool;
        this.calendarId = str2;
        new DateTime(new Date().getTime());
    }

    @Override // unnamed.GoogleAppsTask
    public final void run() throws IOException {
        String str = this.calendarId;
        // Used as maxResults; no page token is followed, so only the first page of results is
        // read.
        Integer num = Integer.MAX_VALUE;
        String str2 = this.query;
        Boolean bool = this.timeFilterEnabled;
        GoogleItemCache googleItemCache = this.itemCache;
        GoogleAppsBaseActivity googleAppsBaseActivity = this.activity;
        com.google.api.services.calendar.Calendar calendar = this.calendarService;
        if (!TextUtils.isEmpty(str)) {
            // The fields mask trims each entry to id, summary, primary flag and background color;
            // the loop stops at the first entry with the wanted id that also has a color.
            for (CalendarListEntry calendarListEntry : calendar.calendarList().list().setFields("items(id,summary,primary, backgroundColor)").execute().getItems()) {
                if (Objects.equals(calendarListEntry.getId(), str) && !TextUtils.isEmpty(calendarListEntry.getBackgroundColor())) {
                    googleAppsBaseActivity.accentColor = calendarListEntry.getBackgroundColor();
                    break;
                }
            }
            // Single events makes the API return each occurrence of a recurring event as its own
            // item.
            Calendar.Events.List listSetSingleEvents = calendar.events().list(str).setSingleEvents(Boolean.TRUE);
            if (this.todayOnly) {
                java.util.Calendar calendar2 = java.util.Calendar.getInstance();
                // Calendar fields 9, 10, 12 and 13 are AM_PM, HOUR, MINUTE and SECOND, so this
                // gives midnight at the start of today in the default time zone, with milliseconds
                // left as they were.
                calendar2.set(9, 0);
                calendar2.set(10, 0);
                calendar2.set(12, 0);
                calendar2.set(13, 0);
                Date date = new Date();
                date.setTime(calendar2.getTimeInMillis());
                listSetSingleEvents.setTimeMin(new DateTime(date.getTime()));
                java.util.Calendar calendar3 = java.util.Calendar.getInstance();
                // PM with hour 11, minute 59 and second 59 gives 23:59:59 today, so the window
                // covers the one calendar day.
                calendar3.set(9, 1);
                calendar3.set(10, 11);
                calendar3.set(12, 59);
                calendar3.set(13, 59);
                Date date2 = new Date();
                date2.setTime(calendar3.getTimeInMillis());
                listSetSingleEvents.setTimeMax(new DateTime(date2.getTime()));
            } else {
                if (bool.booleanValue()) {
                    Date date3 = new Date();
                    date3.setTime(googleAppsBaseActivity.lastSyncTime.getTimeInMillis());
                    listSetSingleEvents.setTimeMin(new DateTime(date3.getTime()));
                    listSetSingleEvents.setTimeMax(computeMonthLater());
                }
                if (str2 != null) {
                    listSetSingleEvents.setQ(str2);
                }
            }
            listSetSingleEvents.setMaxResults(num);
            Events eventsExecute = listSetSingleEvents.execute();
            // When the response is empty, status becomes 1 and the cache keeps its old events.
            if (eventsExecute.size() > 0) {
                googleItemCache.replaceEvents(str, eventsExecute.getItems());
                return;
            } else {
                this.status = 1;
                return;
            }
        }
        String str3 = null;
        // The loop has no break, so the last entry flagged primary wins, and str3 stays null if no
        // entry is primary.
        for (CalendarListEntry calendarListEntry2 : calendar.calendarList().list().setFields("items(id,summary,primary, backgroundColor)").execute().getItems()) {
            if (calendarListEntry2.isPrimary()) {
                if (!TextUtils.isEmpty(calendarListEntry2.getBackgroundColor())) {
                    googleAppsBaseActivity.accentColor = calendarListEntry2.getBackgroundColor();
                }
                str3 = calendarListEntry2.getId();
            }
        }
        // Ordering by startTime is accepted by the Calendar API only together with singleEvents
        // set to true.
        Calendar.Events.List listOrderBy = calendar.events().list(str3).setSingleEvents(Boolean.TRUE).setOrderBy("startTime");
        if (bool.booleanValue()) {
            Date date4 = new Date();
            date4.setTime(googleAppsBaseActivity.lastSyncTime.getTimeInMillis());
            listOrderBy.setTimeMin(new DateTime(date4.getTime()));
            listOrderBy.setTimeMax(computeMonthLater());
        }
        if (str2 != null) {
            listOrderBy.setQ(str2);
        }
        listOrderBy.setMaxResults(num);
        // Unlike the chosen-calendar path, the cache is replaced even when no items come back.
        googleItemCache.replaceEvents(str3, listOrderBy.execute().getItems());
    }

    /**
     * Returns lastSyncTime moved one month ahead: month 11 (December) wraps to month 0 of the next
     * year, and month 4 becomes month 5. Calendar is lenient by default, so a day missing from the
     * target month rolls forward, for example day 31 moved into a 30-day month lands on day 1 of
     * the month after.
     */
    public final DateTime computeMonthLater() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        GoogleAppsBaseActivity googleAppsBaseActivity = this.activity;
        calendar.setTime(googleAppsBaseActivity.lastSyncTime.getTime());
        int i = googleAppsBaseActivity.lastSyncTime.get(2);
        if (i == 11) {
            calendar.set(1, googleAppsBaseActivity.lastSyncTime.get(1) + 1);
            calendar.set(2, 0);
        } else {
            calendar.set(2, i + 1);
        }
        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());
        return new DateTime(date.getTime());
    }
}
