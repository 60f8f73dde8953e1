/*
 * Turns Google Calendar events into display text and a preview intent, and sets the user's status
 * from an event happening now. createPreviewIntent packs an Event into extras for
 * EventPreviewActivity. It gets the time line through formatEventTime, formatTimeRange, formatDate
 * and formatTime, and the repeat text through formatFrequency and formatWeekdays. syncToCalendar
 * builds a Calendar client from the stored account and the shared static transport and JSON
 * factory, then runs LoadCurrentTimeEventsTask on a thread pool. getBuddyNames and buildAttendees
 * map ids to names or email addresses and skip ids that give no value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventPreviewActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;

public final class CalendarEventUtils
{
    /**
     * Created once in the static block and shared by every Calendar client that syncToCalendar
     * builds.
     */
    public static final NetHttpTransport httpTransport;
    public static final GsonFactory jsonFactory;

    /**
     * The "recurrence" extra is null when the event has no recurrence or its rule fails to parse;
     * otherwise it is a one-element array. "participants" and "location" are set only when the
     * event has them.
     */
    public static Intent createPreviewIntent(Context context, Event event, GoogleAppsItem googleAppsItem) {
        Intent intent = new Intent(context, EventPreviewActivity.class);
        intent.putExtra("title", event.getSummary());
        intent.putExtra("time", formatEventTime(context, event, true));
        if (event.getLocation() != null) {
            intent.putExtra("location", event.getLocation());
        }
        ArrayList<String> list = new ArrayList<String>();
        List<String> recurrence = event.getRecurrence();
        if (recurrence != null) {
            try {
                // Only the first recurrence line is parsed; any later lines are not read.
                final RecurrenceRule recurrenceRule = new RecurrenceRule(event.getRecurrence().get(0));
                final Freq repeatFrequency = recurrenceRule.getFreq();
                final int repeatInterval = recurrenceRule.getInterval();
                final List<WeekdayNum> repeatWeekdays = recurrenceRule.getByDayPart();
                String s = "";
                if (repeatFrequency != null) {
                    // Example: FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE gives ga_every_other_weekly
                    // formatted with 2, followed directly by the weekday text from formatWeekdays,
                    // with no separator between them.
                    s = "" + formatFrequency(context, repeatFrequency, repeatInterval);
                }
                list.add(repeatWeekdays != null && repeatWeekdays.size() > 0 ? s + formatWeekdays(context, repeatWeekdays) : s);
            }
            catch (InvalidRecurrenceRuleException ex) {
                // A rule that fails to parse is treated the same as no recurrence, so the preview
                // gets a null recurrence extra.
                list = null;
            }
        }
        else {
            list = null;
        }
        intent.putExtra("recurrence", list != null ? list.toArray(new String[0]) : null);
        if (event.getCreator() != null) {
            intent.putExtra("calendar", event.getCreator().getDisplayName());
            intent.putExtra("creator", event.getCreator().getEmail());
        }
        intent.putExtra("json_string", googleAppsItem.toJson());
        final List<EventAttendee> attendees = event.getAttendees();
        if (attendees != null) {
            final ArrayList<String> list2 = new ArrayList<String>();
            // The display name is used, falling back to the email address. An attendee with
            // neither is skipped, so the array can be shorter than the attendee list or even
            // empty.
            for (final EventAttendee eventAttendee : attendees) {
                String s2 = eventAttendee.getDisplayName();
                if (TextUtils.isEmpty(s2)) {
                    s2 = eventAttendee.getEmail();
                }
                Logger2.debug("EventAttendee", eventAttendee.toString());
                if (!TextUtils.isEmpty(s2)) {
                    // Each entry is built by BaseModel.builderOf from the name and "::", followed
                    // by the response status.
                    list2.add(BaseModel.builderOf(s2, "::").append(eventAttendee.getResponseStatus()).toString());
                }
            }
            intent.putExtra("participants", list2.toArray(new String[0]));
        }
        intent.putExtra("description", event.getDescription());
        intent.putExtra("cid", googleAppsItem.calendarId);
        intent.putExtra("eid", googleAppsItem.id);
        // Only instances of a recurring event carry a recurringEventId, so only those get this
        // extra.
        if (!TextUtils.isEmpty(event.getRecurringEventId())) {
            intent.putExtra("recurrence_eid", event.getRecurringEventId());
        }
        return intent;
    }

    /**
     * Takes seconds since the epoch and expands them back to milliseconds. allDay must not be null
     * because it is unboxed. With showDate false, the result holds only times or only the all-day
     * label.
     */
    public static String formatTimeRange(final Context context, final long startSeconds, final long endSeconds, final Boolean allDay, final boolean showDate) {
        final Calendar instance = Calendar.getInstance();
        final Calendar instance2 = Calendar.getInstance();
        final Date date = new Date(startSeconds * 1000L);
        final Date date2 = new Date(1000L * endSeconds);
        final DateTime dateTime = new DateTime(date.getTime());
        final DateTime dateTime2 = new DateTime(date2.getTime());
        instance.setTime(date);
        instance2.setTime(date2);
        // The start date always uses the full year-month-day format; only the end date is
        // shortened.
        final String formatDate = formatDate(dateTime, context.getString(R.string.format_year_month_day), 0);
        String string = context.getString(R.string.format_year_month_day);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The end shows only the day
        // when it shares the start's year and month, month and day when only the year matches, and
        // the full date otherwise. The test uses the raw end date, so an all-day event from Jan 30
        // with an exclusive end of Feb 1 picks the month-day format and shows Jan 31.
        if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2)) {
            string = context.getString(R.string.format_day);
        }
        else if (instance.get(1) == instance2.get(1)) {
            string = context.getString(R.string.format_moth_day);
        }
        // The end date of an all-day event is exclusive, so show the day before it
        final String formatDate2 = formatDate(dateTime2, string, true == allDay.booleanValue() ? -1 : 0);
        final String formatTime = formatTime(context, dateTime);
        final String formatTime2 = formatTime(context, dateTime2);
        if (allDay) {
            if (showDate) {
                // Exactly 86400 seconds means a single all-day event, shown as the start date
                // alone with the all-day label.
                if (endSeconds - startSeconds == 86400L) {
                    return ColorUtil.concat(formatDate, " ", context.getString(R.string.ga_all_day));
                }
                return formatDate + "~" + formatDate2 + " " + context.getString(R.string.ga_all_day);
            }
            return context.getString(R.string.ga_all_day);
        }
        // When both ends fall on the same local day, the date appears once and is followed by the
        // two times joined by "~".
        if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2) && instance.get(5) == instance2.get(5)) {
            if (showDate) {
                return formatDate + " " + (formatTime == null ? "" : formatTime) + "~" + (formatTime2 == null ? "" : formatTime2);
            }
            return ColorUtil.concat(formatTime == null ? "" : formatTime, "~", formatTime2 == null ? "" : formatTime2);
        }
        final String n7 = formatTime == null ? "" : formatTime;
        final String n8 = formatTime2 == null ? "" : formatTime2;
        // A timed event spanning several days shows the start date, the start time, "~" and the
        // end date. The end time is added through appendTwo with a space.
        return DispatchAdapter.appendTwo(new StringBuilder().append(formatDate).append(" ").append(n7).append("~").append(formatDate2), " ", n8);
    }

    /**
     * A Google event has either a dateTime (timed) or a date (all-day). The all-day flag follows
     * the start only, while the end falls back on its own. Dividing by 1000 drops milliseconds
     * before formatTimeRange multiplies them back.
     */
    public static String formatEventTime(final Context context, final Event event, final boolean b) {
        DateTime dateTime = event.getStart().getDateTime();
        final DateTime dateTime2 = event.getEnd().getDateTime();
        Boolean allDay = Boolean.FALSE;
        if (dateTime == null) {
            dateTime = event.getStart().getDate();
            allDay = Boolean.TRUE;
        }
        final DateTime dateTime4 = dateTime2 == null ? event.getEnd().getDate() : dateTime2;
        return formatTimeRange(context, dateTime.getValue() / 1000L, dateTime4.getValue() / 1000L, allDay, b);
    }

    /**
     * Ids that resolve to no buddy, or to one with an empty name, are dropped, so positions in the
     * result do not line up with the input list.
     */
    public static ArrayList getBuddyNames(final ArrayList<String> list, final ChatDatabase chatDatabase) {
        final ArrayList<String> list2 = new ArrayList<String>();
        for (final String s : list) {
            final Buddy buddyDetail2 = chatDatabase.getBuddyDetail2(s);
            if (buddyDetail2 != null && !TextUtils.isEmpty(buddyDetail2.getName())) {
                list2.add(buddyDetail2.getName());
            }
        }
        return list2;
    }

    /**
     * Same as getBuddyNames, but it looks up buddies with getBuddy and collects email addresses.
     * Buddies without an email are dropped.
     */
    public static ArrayList buildAttendees(final ArrayList<String> list, final ChatDatabase chatDatabase) {
        final ArrayList<String> emails = new ArrayList<String>();
        for (final String s : list) {
            final Buddy buddy = chatDatabase.getBuddy(s);
            if (buddy != null && !TextUtils.isEmpty(buddy.email)) {
                emails.add(buddy.email);
            }
        }
        return emails;
    }

    /**
     * Builds a comma-separated list of localized day names and marks each day in dayMask. Exactly
     * Monday to Friday collapses to ga_weekdays. Otherwise an ordinal prefix from the week number
     * is added.
     */
    public static String formatWeekdays(final Context context, final List<WeekdayNum> list) {
        String ordinal = "";
        String str = "";
        // One bit per weekday, Sunday = 1 ... Saturday = 64
        byte dayMask = 0;
        int weekNumber = 0;
        for (final WeekdayNum weekdayNum : list) {
            String s = weekdayNum.toString();
            if (s.matches("^-?[0-9].+")) {
                // Only a single leading digit, with an optional minus sign, is read: "2TU" gives
                // week 2 and day "TU". When several entries carry a digit, the last one wins.
                final int digits = s.startsWith("-") ? 2 : 1;
                weekNumber = Integer.parseInt(s.substring(0, digits));
                s = s.substring(digits);
            }
            if ("SU".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_su)).toString();
                dayMask += 1;
            }
            else if ("MO".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_mo)).toString();
                dayMask += 2;
            }
            else if ("TU".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_tu)).toString();
                dayMask += 4;
            }
            else if ("WE".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_we)).toString();
                dayMask += 8;
            }
            else if ("TH".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_th)).toString();
                dayMask += 16;
            }
            else if ("FR".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_fr)).toString();
                dayMask += 32;
            }
            else if ("SA".equals(s)) {
                str = new StringBuilder().append(str).append(context.getString(R.string.ga_week_sa)).toString();
                dayMask += 64;
            }
            // A comma follows every entry, including entries that match no day code, which add
            // only the comma.
            str = ColorUtil.concat(str, ",");
        }
        final String s2 = DispatchAdapter.trimEnd(1, 0, str);
        // Monday to Friday
        if (dayMask - Integer.parseInt("111110", 2) == 0) {
            return context.getString(R.string.ga_weekdays);
        }
        // The ordinal prefix is added only when some day text remains.
        if (!TextUtils.isEmpty(s2)) {
            // A week number of 0, a negative one (counted from the month's end) or one above 6
            // adds no ordinal prefix.
            switch (weekNumber) {
                case 1:
                    ordinal = context.getResources().getString(R.string.ga_week_first);
                    break;
                case 2:
                    ordinal = context.getResources().getString(R.string.ga_week_second);
                    break;
                case 3:
                    ordinal = context.getResources().getString(R.string.ga_week_third);
                    break;
                case 4:
                    ordinal = context.getResources().getString(R.string.ga_week_fourth);
                    break;
                case 5:
                    ordinal = context.getResources().getString(R.string.ga_week_fifth);
                    break;
                case 6:
                    ordinal = context.getResources().getString(R.string.ga_week_sixth);
                    break;
                default:
                    break;
            }
            return ColorUtil.concat(ordinal, s2);
        }
        return s2;
    }

    /**
     * n is the rule's interval. For n above 1 the "every other" format string receives n, for
     * example 3 with WEEKLY formats ga_every_other_weekly with 3. Frequencies other than daily,
     * weekly, monthly or yearly give "" for n above 1 and null otherwise. An interval of 0 or 1
     * takes the plain branch.
     */
    public static String formatFrequency(final Context context, final Freq recurrenceFrequency, final int n) {
        String s;
        if (n > 1) {
            String string;
            switch (recurrenceFrequency) {
                case DAILY: {
                    string = context.getString(R.string.ga_every_other_daily);
                    break;
                }
                case WEEKLY: {
                    string = context.getString(R.string.ga_every_other_weekly);
                    break;
                }
                case MONTHLY: {
                    string = context.getString(R.string.ga_every_other_monthly);
                    break;
                }
                case YEARLY: {
                    string = context.getString(R.string.ga_every_other_yearly);
                    break;
                }
                default: {
                    string = "";
                    break;
                }
            }
            s = String.format(string, Integer.valueOf(n));
        }
        else {
            switch (recurrenceFrequency) {
                case DAILY: {
                    s = context.getString(R.string.ga_daily);
                    break;
                }
                case WEEKLY: {
                    s = context.getString(R.string.ga_weekly);
                    break;
                }
                case MONTHLY: {
                    s = context.getString(R.string.ga_monthly);
                    break;
                }
                case YEARLY: {
                    s = context.getString(R.string.ga_yearly);
                    break;
                }
                default: {
                    s = null;
                    break;
                }
            }
        }
        return s;
    }

    /**
     * Returns without doing anything when there is no activity or email, when Play Services
     * reports a user-recoverable error, or when no account is selected after the stored account name
     * is applied.
     */
    public static void syncToCalendar(final Activity activity, final String email) {
        if (activity == null || TextUtils.isEmpty(email)) {
            return;
        }
        // Only a user-recoverable Play Services status stops the sync here; success and other
        // errors fall through.
        if (GooglePlayServicesUtil.isUserRecoverableError(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity))) {
            return;
        }
        // Both OAuth scopes are passed as one space-separated element of a single-item set.
        final GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, Collections.singleton("https://www.googleapis.com/auth/calendar https://www.googleapis.com/auth/drive"));
        // The account comes from the default shared preferences under "googleapps_account_name";
        // with no stored name the selection stays null and the method returns below.
        credential.setSelectedAccountName(PreferenceManager.getDefaultSharedPreferences(activity).getString("googleapps_account_name", null));
        if (credential.getSelectedAccountName() == null) {
            return;
        }
        final com.google.api.services.calendar.Calendar calendarService = new com.google.api.services.calendar.Calendar.Builder(CalendarEventUtils.httpTransport, CalendarEventUtils.jsonFactory, credential).setApplicationName(activity.getString(R.string.app_name)).build();
        final LoadCurrentTimeEventsTask loadCurrentTimeEventsTask = new LoadCurrentTimeEventsTask();
        loadCurrentTimeEventsTask.context = activity;
        loadCurrentTimeEventsTask.clientEmail = email;
        loadCurrentTimeEventsTask.calendarService = calendarService;
        // The current time is captured on the calling thread, before the task is queued.
        loadCurrentTimeEventsTask.now = new DateTime(new Date().getTime());
        // The task runs on ThreadPools.defaultExecutor instead of AsyncTask's default serial
        // executor.
        loadCurrentTimeEventsTask.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    /**
     * time is a day offset added to DAY_OF_MONTH (field 5) in the default time zone;
     * formatTimeRange passes -1 to show the day before an all-day event's exclusive end. A new
     * SimpleDateFormat with the default locale is made on each call.
     */
    public static String formatDate(final DateTime dateTime, final String s, int time) {
        final Locale default1 = Locale.getDefault();
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(dateTime.getValue());
        if (time != 0) {
            instance.add(5, time);
        }
        return new SimpleDateFormat(s, default1).format(instance.getTime());
    }

    /**
     * Uses the device's 12- or 24-hour setting through Android's DateFormat.getTimeFormat, in the
     * default time zone.
     */
    public static String formatTime(final Context context, final DateTime dateTime) {
        final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(dateTime.getValue());
        return timeFormat.format(instance.getTime());
    }

    static {
        // Runs once when the class loads, before any Calendar client is built.
        httpTransport = new NetHttpTransport();
        jsonFactory = GsonFactory.getDefaultInstance();
    }

    /**
     * Looks in the user's calendar (clientEmail) for an event going on at now. While one is and
     * the user has set no status of their own, the status becomes "in a meeting" with the event's
     * title.
     */
    public static final class LoadCurrentTimeEventsTask extends android.os.AsyncTask<Void, Void, Integer> {
        /**
         * All four fields must be set before the task is executed; doInBackground reads them
         * without checks.
         */
        public Context context;
        public String clientEmail;
        public com.google.api.services.calendar.Calendar calendarService;
        public DateTime now;

        @Override
        protected Integer doInBackground(Void... voids) {
            List<Event> events;
            try {
                // The window runs from now to one second later, so any event in progress at now
                // overlaps it. setSingleEvents(true) expands recurring events into their
                // instances, so a repeating meeting is found too.
                events = calendarService.events().list(clientEmail)
                        .setTimeMin(now)
                        .setTimeMax(new DateTime(now.getValue() + 1000L))
                        .setSingleEvents(true)
                        .execute().getItems();
            } catch (java.io.IOException e) {
                Logger2.error("CalendarEventUtils", "#syncToCalendar, events of now", e);
                return -1;
            }
            if (events == null || events.isEmpty()) {
                return 0;
            }
            String uid = org.weldabex.api.AppPreferences.getUid();
            Buddy me = ChatDatabase.getInstance(context).getBuddy(uid);
            // A missing local buddy record does not stop the update; only a status code other than
            // MEETING_STATUS_INIT does.
            if (me != null && me.getStatusCode() != Buddy.MEETING_STATUS_INIT) {
                return 0;
            }
            com.google.gson.JsonObject status = new com.google.gson.JsonObject();
            status.addProperty("status_int", Buddy.MEETING_STATUS_MEETTING);
            // Only the first returned event supplies the title; a missing summary becomes an empty
            // string.
            status.addProperty("status", events.get(0).getSummary() == null ? "" : events.get(0).getSummary());
            org.weldabex.api.BuddyDetail detail = new org.weldabex.api.BuddyDetail();
            detail.userId = uid;
            detail.status = status.toString();
            // The profile update sends the status JSON in the detail's status field.
            int errno = org.weldabex.api.WebServerIF.getInstance2(context).updateMyProfile(detail, 2);
            if (errno == 0) {
                // The local record changes only after the server accepts the update, so a failed
                // request leaves the stored status as it was.
                ChatDatabase.getInstance(context).updateBuddyDetailField(detail, 2);
            }
            return errno;
        }
    }
}
