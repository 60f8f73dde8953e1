/*
 * Builds a calendar event from a form. The activity holds one EventDraft that every picker and
 * result callback edits, and messageHandler redraws the form from that draft whenever message 142
 * arrives. Submitting hands the draft to CalendarEventInserter on a background executor; when
 * refreshAdapter later runs with submitting set, it returns the created item as JSON and closes
 * the screen. The free-time row sends a FreeBusyQueryTask for the organizer, attendees and
 * resources. refreshAdapter then turns the busy periods into a 144-slot half-hour grid over three
 * days and lists every free one-hour start between 09:00 and 19:00. The flags submitting and
 * findingFreeTime tell the shared callbacks refreshAdapter and logInfo which request they are
 * finishing.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.calendar.model.TimePeriod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupMember;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.RecommendTimeAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.BuddyListLoader;
import unnamed.BuddyProfileLauncher;
import unnamed.CalendarEventInserter;
import unnamed.ClickDispatcher3;
import unnamed.DispatchListener;
import unnamed.DrawableResourceIds;
import unnamed.DetailFocusRestorer;
import unnamed.FreeBusyQueryTask;
import unnamed.MessageBox;
import unnamed.ThreadPools;
import unnamed.TimePickListener;
import unnamed.ToastUtils;
import unnamed.ViewClickHandler;
import unnamed.ViewTextHelper;

/**
 * Acts as the click listener for every form row; onCreate registers each row, and onClick switches
 * on the view id.
 */
public class EventCreateActivity extends GoogleAppsBaseActivity implements View.OnClickListener {
    /**
     * Opened once in onCreate; applyAttendees and the attendee result use it to look up Buddy
     * records by user id.
     */
    public ChatDatabase accountManager;
    /**
     * The single mutable model of the form: pickers and results write into it, and message 142
     * reads it back into the views.
     */
    public EventDraft draft;
    /**
     * Shows and dismisses the wait indicator around submits and free-time queries, and shows the
     * no-proposed-time notice.
     */
    public MessageBox loadingHelper;
    public TextView submitButton, equipmentNamesView, recurrenceView, endTimeView, organizerEmailView, attendeeCountView, dateView, startTimeView;
    public EditText titleInput, detailInput;
    public ImageView equipmentIcon, attendeeIcon;
    /**
     * Hour labels 0 to 23, filled in onCreate. Each label's index equals its hour, so an hour
     * value can be used directly as the wheel index.
     */
    public final ArrayList hourItems = new ArrayList();
    /**
     * Minute labels 00 to 59, zero-padded and indexed the same way as hourItems.
     */
    public final ArrayList minuteItems = new ArrayList();
    /**
     * True from the moment runSearch starts an insert until refreshAdapter or logInfo finishes it;
     * while it is set, onClick ignores every tap.
     */
    public boolean submitting = false;
    /**
     * Set when runSearch has to ask for an account first, so the next runSearch call only clears
     * it instead of inserting.
     */
    public boolean skipAccountCheck = false;
    public boolean requestPending;
    /**
     * True while a free/busy query or its slot computation runs; it blocks a second query and
     * tells refreshAdapter and logInfo which request ended.
     */
    public boolean findingFreeTime = false;
    /**
     * Labels and start times of the proposed slots, kept as parallel lists with the same index for
     * each slot.
     */
    public ArrayList<String> proposedTimes;
    public ArrayList<Calendar> proposedCalendars;
    /**
     * True when the date, attendees or resources changed since the last proposal, so the free-time
     * row must query again instead of reusing proposedTimes.
     */
    public boolean needsReload = true;
    /**
     * Built on the first proposal and reused afterwards, together with dialogView, recyclerView
     * and recommendAdapter.
     */
    public AlertDialogBuilder timeDialog;
    public View dialogView;
    public RecyclerView recyclerView;
    public RecommendTimeAdapter recommendAdapter;
    /**
     * Screen size read in onCreate; the proposal list is sized to half its height.
     */
    public DisplayMetrics displayMetrics;
    public static final int zero;

    static {
        zero = 0;
    }

    // 142 refreshes the form, 143 warns about dropped attendees, 144 shows the proposed times,
    // 1201 delivers the picked date
    @SuppressLint({"HandlerLeak"})
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 142) {
                TextView textView = EventCreateActivity.this.dateView;
                EventDraft eventDraft = EventCreateActivity.this.draft;
                String dateText = null;
                // A null start date leaves the date row empty instead of formatting null.
                if (eventDraft.startDate != null) {
                    dateText = new SimpleDateFormat(EventCreateActivity.this.getString(R.string.format_year_month_day), Locale.getDefault()).format(eventDraft.startDate);
                }
                textView.setText(dateText);
                EventCreateActivity.this.organizerEmailView.setText(EventCreateActivity.this.draft.organizer.email);
                EventCreateActivity.this.attendeeCountView.setText(String.format(EventCreateActivity.this.getString(R.string.gc_create_event_attendee_count), Integer.valueOf(EventCreateActivity.this.draft.attendees.size())));
                if (EventCreateActivity.this.draft.attendees.size() > 0) {
                    EventCreateActivity.this.attendeeCountView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color.blue));
                } else {
                    EventCreateActivity.this.attendeeCountView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color._2ed_gray));
                }
                // obj carries the result of applyAttendees. Only an explicit false, meaning some
                // selected members were skipped, raises the warning of 143; a message without obj
                // never does.
                if (message.obj != null && !((Boolean) message.obj).booleanValue()) {
                    sendEmptyMessage(143);
                }
                EventCreateActivity.this.startTimeView.setText(EventCreateActivity.this.draft.formatTime(true));
                EventCreateActivity.this.endTimeView.setText(EventCreateActivity.this.draft.formatTime(false));
                // Shows only the count of chosen resources, coloured blue when at least one is
                // chosen.
                EventCreateActivity.this.equipmentNamesView.setText(String.format("%d", Integer.valueOf(EventCreateActivity.this.draft.resourceIds.size())));
                if (EventCreateActivity.this.draft.resourceIds.size() > 0) {
                    EventCreateActivity.this.equipmentNamesView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color.blue));
                } else {
                    EventCreateActivity.this.equipmentNamesView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color._2ed_gray));
                }
                // recurrenceType 1, 2 and 3 map to daily, weekly and monthly; any other value,
                // including the default 0, shows the no-recurrence text.
                EventCreateActivity.this.recurrenceView.setText(EventCreateActivity.this.draft.recurrenceType != 1 ? EventCreateActivity.this.draft.recurrenceType != 2 ? EventCreateActivity.this.draft.recurrenceType != 3 ? EventCreateActivity.this.getString(R.string.gc_create_event_none) : EventCreateActivity.this.getString(R.string.gc_create_event_monthly) : EventCreateActivity.this.getString(R.string.gc_create_event_weekly) : EventCreateActivity.this.getString(R.string.gc_create_event_daily));
                if (EventCreateActivity.this.draft.recurrenceType == 0) {
                    EventCreateActivity.this.recurrenceView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color._2ed_gray));
                    return;
                } else {
                    EventCreateActivity.this.recurrenceView.setTextColor(EventCreateActivity.this.getResources().getColor(R.color.blue));
                    return;
                }
            }
            if (what == 143) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(EventCreateActivity.this);
                dialog.message = EventCreateActivity.this.getString(R.string.gc_alert_canceled_member);
                dialog.setPositiveButton(R.string.ok);
                dialog.show();
                return;
            }
            if (what == 1201) {
                // A new date makes any earlier proposal stale, so needsReload is set before the
                // redraw.
                EventCreateActivity.this.draft.startDate = (Date) message.obj;
                EventCreateActivity.this.needsReload = true;
                EventCreateActivity.this.messageHandler.sendEmptyMessage(142);
            } else if (what == 144) {
                // An empty result skips the dialog and only shows the no-proposed-time message at
                // the end of this branch.
                if (EventCreateActivity.this.proposedTimes.size() > 0) {
                    if (EventCreateActivity.this.timeDialog == null) {
                        EventCreateActivity.this.timeDialog = new AlertDialogBuilder(EventCreateActivity.this);
                    }
                    // On the first proposal, the list layout is inflated, the adapter is created
                    // with the current lists, and everything is attached to the cached dialog.
                    if (EventCreateActivity.this.recyclerView == null) {
                        EventCreateActivity.this.dialogView = LayoutInflater.from(EventCreateActivity.this).inflate(R.layout.dialog_list_with_title, (ViewGroup) null);
                        EventCreateActivity.this.recyclerView = (RecyclerView) EventCreateActivity.this.dialogView.findViewById(R.id.dialog_rv);
                        EventCreateActivity.this.recommendAdapter = new RecommendTimeAdapter(EventCreateActivity.this, EventCreateActivity.this.proposedTimes, EventCreateActivity.this.proposedCalendars);
                        EventCreateActivity.this.recommendAdapter.setOnItemClickListener(new DispatchListener(this, 3));
                        ((TextView) EventCreateActivity.this.dialogView.findViewById(R.id.dialog_title)).setText(EventCreateActivity.this.getString(R.string.gc_create_event_propose_description));
                        EventCreateActivity.this.recyclerView.setAdapter(EventCreateActivity.this.recommendAdapter);
                        AlertDialogBuilder dialog = EventCreateActivity.this.timeDialog;
                        dialog.customView = EventCreateActivity.this.dialogView;
                        dialog.title = EventCreateActivity.this.getString(R.string.gc_create_event_propose_description);
                        EventCreateActivity.this.timeDialog.negativeText = EventCreateActivity.this.getString(R.string.cancel);
                    } else {
                        // On reuse, the cached view may still be attached to the previous dialog.
                        // Android allows a view only one parent, so it is detached before the
                        // dialog shows it again.
                        ViewGroup viewGroup = (ViewGroup) EventCreateActivity.this.dialogView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(EventCreateActivity.this.dialogView);
                        }
                        RecommendTimeAdapter adapter = EventCreateActivity.this.recommendAdapter;
                        ArrayList<String> times = EventCreateActivity.this.proposedTimes;
                        ArrayList<Calendar> calendars = EventCreateActivity.this.proposedCalendars;
                        // Calendars are set before the labels are replaced, keeping both adapter
                        // lists in step.
                        adapter.setMCalendars(calendars);
                        adapter.replaceData(times);
                    }
                    // Builds the draft's current start, its date with startTime's hour and minute
                    // (fields 11 and 12 are HOUR_OF_DAY and MINUTE), and passes it to the adapter
                    // as the selected calendar.
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(EventCreateActivity.this.draft.startDate);
                    instance.set(11, EventCreateActivity.this.draft.startTime.first.intValue());
                    instance.set(12, EventCreateActivity.this.draft.startTime.second.intValue());
                    EventCreateActivity.this.recommendAdapter.setSelectedCalendar(instance);
                    EventCreateActivity.this.timeDialog.show();
                    // The height is set after show() and caps the list at half the screen height,
                    // for example 960 px on a 1920 px tall screen.
                    ViewGroup.LayoutParams layoutParams = EventCreateActivity.this.recyclerView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = EventCreateActivity.this.displayMetrics.heightPixels / 2;
                        EventCreateActivity.this.recyclerView.setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                EventCreateActivity.this.loadingHelper.showDelayedMessage(null, EventCreateActivity.this.getString(R.string.gc_create_event_no_proposed_time));
            }
        }
    };

    /**
     * Turns a half-hour slot index into HH:mm: slot / 2 is the hour, and an odd slot adds 30
     * minutes. Example: 19 gives 09:30, 20 gives 10:00, 38 gives 19:00.
     */
    public static String formatHalfHour(int slot) {
        if (slot % 2 == 0) {
            return String.format("%02d:%02d", Integer.valueOf(slot / 2), 0);
        }
        return String.format("%02d:%02d", Integer.valueOf(slot / 2), 30);
    }

    /**
     * Days from the first day to the given day, counting across a year end into the next year.
     */
    private static int dayOffset(Calendar from, Calendar to) {
        // Fields 6 and 1 are DAY_OF_YEAR and YEAR. Example: from Dec 30 of a 365-day year (day
        // 364) to Jan 1 of the next year (day 1), the difference is 1 - 364 = -363, and adding 365
        // gives 2.
        int offset = to.get(6) - from.get(6);
        if (to.get(1) > from.get(1)) {
            offset += from.getActualMaximum(6);
        }
        return offset;
    }

    @Override
    public final void runSearch() {
        // Clears requestPending before choosing one of three paths.
        this.requestPending = false;
        // With no account chosen, authorization runs first, and skipAccountCheck marks the next
        // runSearch call to be absorbed.
        if (this.credential.getSelectedAccountName() == null) {
            this.skipAccountCheck = true;
            authorize();
        } else if (this.skipAccountCheck) {
            this.skipAccountCheck = false;
        } else {
            // Disables submit and sets submitting before the background insert starts, so repeated
            // taps are blocked until refreshAdapter or logInfo clears the state.
            this.submitButton.setEnabled(false);
            this.submitting = true;
            this.loadingHelper.showWait();
            EventDraft eventDraft = this.draft;
            CalendarEventInserter inserter = new CalendarEventInserter(this);
            inserter.eventParams = eventDraft;
            inserter.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
        }
    }

    @Override
    public final void logInfo(String str) {
        // Ends whichever request was running. The wait indicator is removed; a free-time query
        // sets needsReload so the next tap queries again, and a submit re-enables the button.
        super.logInfo(str);
        MessageBox messageBox = this.loadingHelper;
        if (messageBox != null) {
            messageBox.dismissWait();
        }
        if (this.findingFreeTime) {
            this.findingFreeTime = false;
            this.needsReload = true;
        } else if (this.submitting) {
            this.submitting = false;
            this.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void refreshAdapter() {
        // Re-enabled in either branch; on a finished submit the activity closes right after.
        this.submitButton.setEnabled(true);
        if (this.submitting) {
            this.loadingHelper.dismissWait();
            ToastUtils.showToast(this, DrawableResourceIds.icon_28_success, getString(R.string.google_create_event_success), false);
            // Returns the first item of calendarItems as JSON under json_string, with result code
            // 100, before closing.
            Intent intent = new Intent();
            intent.putExtra("json_string", ((GoogleAppsItem) this.calendarItems.copyItems().get(0)).toJson());
            setResult(100, intent);
            finish();
            this.submitting = false;
        } else if (this.findingFreeTime) {
            this.findingFreeTime = false;
            // The slot computation runs off the main thread. Its result comes back in
            // onPostExecute, which opens the proposal dialog through message 144.
            new AsyncTask<Void, Void, Pair<ArrayList<String>, ArrayList<Calendar>>>() {

                @Override
                public final Pair<ArrayList<String>, ArrayList<Calendar>> doInBackground(Void... voidArr) {
                    Calendar busyStart = Calendar.getInstance();
                    Calendar busyEnd = Calendar.getInstance();
                    Calendar firstDay = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();
                    firstDay.setTime(EventCreateActivity.this.draft.startDate);
                    // One half-hour slot per entry over three days: 1 is unavailable, 0 is free
                    Integer[] slots = new Integer[144];
                    // Each day has 48 slots: slot i of day d is d * 48 + hour * 2, plus 1 for the
                    // second half hour. The rules below are tried in order, and the first match
                    // decides the slot.
                    for (int i = 0; i < 144; i++) {
                        // Fields 5, 11 and 12 are DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. When the
                        // first day has today's day of the month, slots from midnight up to the
                        // current hour's first half are blocked. Example at 10:40: slots 0 to 20
                        // are blocked, and slot 21 (10:30) is blocked by the second clause because
                        // the minute is past 30.
                        if (firstDay.get(5) == now.get(5) && i <= now.get(11) * 2 || i > now.get(11) * 2 && i < (now.get(11) + 1) * 2 && 30 < now.get(12) && 59 >= now.get(12)) {
                            slots[i] = 1;
                        } else if (firstDay.get(7) == 7 && i < 96 || firstDay.get(7) == 1 && i < 48 || firstDay.get(7) == 6 && i > 48 || firstDay.get(7) == 5 && i > 96) {
                            slots[i] = 1;
                        } else if (i >= 18 && (i < 38 || i >= 66) && (i < 86 || i >= 114) && i < 134) {
                            slots[i] = 0;
                        } else {
                            slots[i] = 1;
                        }
                    }
                    // Each busy period marks every slot it overlaps as taken.
                    for (TimePeriod timePeriod : EventCreateActivity.this.busyPeriods) {
                        busyStart.setTimeInMillis(timePeriod.getStart().getValue());
                        busyEnd.setTimeInMillis(timePeriod.getEnd().getValue());
                        // The start slot is the half hour in which the period begins, with the day
                        // offset taken modulo 3.
                        int startSlot = EventCreateActivity.dayOffset(firstDay, busyStart) % 3 * 48 + busyStart.get(11) * 2;
                        if (busyStart.get(12) >= 30) {
                            startSlot++;
                        }
                        int endSlot = EventCreateActivity.dayOffset(firstDay, busyEnd) % 3 * 48 + busyEnd.get(11) * 2;
                        // An end exactly on the hour releases that hour's first slot. An end at
                        // minute 1 to 30 stays in the first-half slot; after 30 it falls in the
                        // second. Example: a period from 10:15 to 11:00 on the first day gives
                        // start slot 20 and end slot 22 - 1 = 21, so slots 20 and 21 are blocked.
                        if (busyEnd.get(12) == 0) {
                            endSlot--;
                        } else if (busyEnd.get(12) > 30) {
                            endSlot++;
                        }
                        for (; startSlot <= endSlot; startSlot++) {
                            slots[startSlot] = 1;
                        }
                    }
                    ArrayList<String> labels = new ArrayList<>();
                    ArrayList<Calendar> starts = new ArrayList<>();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EventCreateActivity.this.getString(R.string.msg_date_format_without_year), Locale.getDefault());
                    Calendar day = Calendar.getInstance();
                    day.setTime(EventCreateActivity.this.draft.startDate);
                    Date date = new Date(day.getTimeInMillis());
                    String format = simpleDateFormat.format(date);
                    // A start qualifies when it and the next slot are both free, which gives
                    // one-hour proposals. Slot 38 is always blocked, so the last start on the
                    // first day is slot 36, labelled 18:00~19:00.
                    for (int i = 18; i < 38; i++) {
                        if (slots[i].intValue() != 1 && slots[i].intValue() == 0 && slots[i + 1].intValue() == 0) {
                            // slotStart keeps the draft's date and overrides only the hour and
                            // minute.
                            Calendar slotStart = Calendar.getInstance();
                            slotStart.setTimeInMillis(day.getTimeInMillis());
                            if (i % 2 == 0) {
                                slotStart.set(11, i / 2);
                                slotStart.set(12, 0);
                            } else {
                                slotStart.set(11, i / 2);
                                slotStart.set(12, 30);
                            }
                            starts.add(slotStart);
                            labels.add(format + " " + EventCreateActivity.formatHalfHour(i) + "~" + EventCreateActivity.formatHalfHour(i + 2));
                        }
                    }
                    // Moves the date one day forward for the second day's labels and start times.
                    day.add(5, 1);
                    date.setTime(day.getTimeInMillis());
                    String format2 = simpleDateFormat.format(date);
                    // Second day: daySlot = i - 48 is the slot within that day, and i - 46 equals
                    // daySlot + 2, the end one hour later. Example: i = 67 gives daySlot 19 and
                    // the label 09:30~10:30.
                    for (int i = 66; i < 86; i++) {
                        if (slots[i].intValue() != 1 && slots[i].intValue() == 0 && slots[i + 1].intValue() == 0) {
                            Calendar slotStart = Calendar.getInstance();
                            slotStart.setTimeInMillis(day.getTimeInMillis());
                            int daySlot = i - 48;
                            if (daySlot % 2 == 0) {
                                slotStart.set(11, daySlot / 2);
                                slotStart.set(12, 0);
                            } else {
                                slotStart.set(11, daySlot / 2);
                                slotStart.set(12, 30);
                            }
                            starts.add(slotStart);
                            labels.add(format2 + " " + EventCreateActivity.formatHalfHour(daySlot) + "~" + EventCreateActivity.formatHalfHour(i - 46));
                        }
                    }
                    day.add(5, 1);
                    date.setTime(day.getTimeInMillis());
                    String format3 = simpleDateFormat.format(date);
                    // Third day, offset by 96 slots in the same way: i = 114 gives daySlot 18,
                    // labelled 09:00~10:00.
                    for (int i = 114; i < 134; i++) {
                        if (slots[i].intValue() != 1 && slots[i].intValue() == 0 && slots[i + 1].intValue() == 0) {
                            Calendar slotStart = Calendar.getInstance();
                            slotStart.setTimeInMillis(day.getTimeInMillis());
                            int daySlot = i - 96;
                            if (daySlot % 2 == 0) {
                                slotStart.set(11, daySlot / 2);
                                slotStart.set(12, 0);
                            } else {
                                slotStart.set(11, daySlot / 2);
                                slotStart.set(12, 30);
                            }
                            starts.add(slotStart);
                            labels.add(format3 + " " + EventCreateActivity.formatHalfHour(daySlot) + "~" + EventCreateActivity.formatHalfHour(i - 94));
                        }
                    }
                    // Labels and start calendars are added together, so both lists keep the same
                    // length and order.
                    return new Pair<>(labels, starts);
                }

                @Override
                public final void onPostExecute(Pair<ArrayList<String>, ArrayList<Calendar>> pair) {
                    EventCreateActivity.this.loadingHelper.dismissWait();
                    EventCreateActivity.this.proposedTimes = (ArrayList) pair.first;
                    EventCreateActivity.this.proposedCalendars = (ArrayList) pair.second;
                    // needsReload is cleared, so the next tap on the free-time row reuses these
                    // lists through message 144 instead of querying again.
                    EventCreateActivity.this.needsReload = false;
                    EventCreateActivity.this.messageHandler.sendEmptyMessage(144);
                }
            }.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
        }
    }

    public final void checkAccountEmail() {
        // There is no conflict when either address is empty or both match. In that case the
        // organizer takes the selected account's address and the form is redrawn.
        if (TextUtils.isEmpty(this.credential.getSelectedAccountName()) || TextUtils.isEmpty(this.draft.organizer.email) || this.draft.organizer.email.equals(this.credential.getSelectedAccountName())) {
            this.draft.organizer.email = this.credential.getSelectedAccountName();
            this.messageHandler.sendEmptyMessage(142);
            return;
        }
        // Otherwise the addresses differ, and a two-button dialog asks whether to change the
        // account, with timeoutSeconds set to 10.
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(R.string.gc_alert_different_email);
        dialog.timeoutSeconds = 10;
        dialog.setPositiveButton(R.string.gc_change_account);
        dialog.setNegativeButton(R.string.gc_not_change_account);
        dialog.positiveListener = new ViewClickHandler(this, 5);
        dialog.negativeListener = new ClickDispatcher3(this, 10);
        dialog.showWithCancelable(false);
    }

    /**
     * Applies the shared look to a wheel and selects selectedIndex. Callers pass the hour or
     * minute value itself as the index, which works because hourItems and minuteItems are indexed
     * by value.
     */
    public final void setupWheelView(MyWheelView myWheelView, List list, int selectedIndex) {
        myWheelView.setUseWeight(true);
        myWheelView.setGravity(Gravity.CENTER);
        myWheelView.setCycleDisable(false);
        myWheelView.setVisibleItemCount(5);
        myWheelView.setDividerConfig(null);
        myWheelView.setTextSize(18.0f, 26.0f);
        myWheelView.setTextSizeAutoFit(false);
        myWheelView.setItems(list);
        myWheelView.setSelectedIndex(selectedIndex);
        myWheelView.setTextColor(getResources().getColor(R.color.time_pick_normal), getResources().getColor(R.color.time_pick_focus));
    }


    /**
     * Mutable form state. attendeeIds, attendeeNames and attendees are parallel lists: index k
     * holds one member's user id, email and Buddy. startTime and endTime are (hour, minute) pairs.
     */
    public final class EventDraft implements Cloneable {
        public ArrayList<String> attendeeIds = new ArrayList<>();
        public ArrayList<String> attendeeNames = new ArrayList<>();
        public ArrayList<Buddy> attendees = new ArrayList<>();
        public Pair<Integer, Integer> endTime;
        public ArrayList<String> resourceIds = new ArrayList<>();
        public Date startDate = new Date();
        public Pair<Integer, Integer> startTime;
        public String title = "";
        public String detail = "";
        public int recurrenceType = 0;
        public Buddy organizer;

        @Override
        public final EventDraft clone() {
            EventDraft eventDraft = null;
            try {
                eventDraft = (EventDraft) super.clone();
                eventDraft.attendeeIds = (ArrayList<String>) this.attendeeIds.clone();
                ChatDatabase chatDatabase = ChatDatabase.getInstance(EventCreateActivity.this);
                AppPreferences.getInstance(EventCreateActivity.this);
                eventDraft.organizer = chatDatabase.getBuddy(AppPreferences.getUid());
            } catch (Exception e) {
            }
            return eventDraft;
        }

        /**
         * Appends without clearing. Returns false if any entry is null or has no email; those
         * entries are left out while the rest are still added. A userId already present is skipped
         * without affecting the result.
         */
        public final boolean addMembers(ArrayList<Buddy> members) {
            boolean allAdded = true;
            for (Buddy member : members) {
                if (member == null || TextUtils.isEmpty(member.email)) {
                    allAdded = false;
                } else if (!this.attendeeIds.contains(member.userId)) {
                    this.attendeeIds.add(member.userId);
                    this.attendeeNames.add(member.email);
                    this.attendees.add(member);
                }
            }
            return allAdded;
        }

        /**
         * Puts the chosen pair's hour and minute on today's calendar and formats it as HH:mm.
         * Calendar is lenient by default, so an end hour of 24 rolls over and shows 00:00.
         */
        public final String formatTime(boolean isStart) {
            Calendar instance = Calendar.getInstance();
            if (isStart) {
                instance.set(11, this.startTime.first.intValue());
                instance.set(12, this.startTime.second.intValue());
            } else {
                instance.set(11, this.endTime.first.intValue());
                instance.set(12, this.endTime.second.intValue());
            }
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(instance.getTimeInMillis()));
        }

        public EventDraft(Context context) {
            // Default times come from the current time. At minute 0 the start moves to the next
            // full hour (14:00 gives 15:00 to 16:00). At minutes 1 to 30 it starts at the half
            // hour (14:10 gives 14:30 to 15:30). At minutes 31 to 59 it moves to the next hour
            // (14:45 gives 15:00 to 16:00). The end is always one hour after the start.
            Calendar instance = Calendar.getInstance();
            instance.setTime(this.startDate);
            int startMinute = 0;
            int hour = instance.get(11);
            int endMinute;
            // Round the default start to the next half hour
            if (instance.get(12) > 0) {
                endMinute = 30;
                if (instance.get(12) <= 30) {
                    startMinute = 30;
                } else {
                    hour++;
                    endMinute = 0;
                }
            } else {
                hour++;
                endMinute = 0;
            }
            int endHour = hour + 1;
            this.startTime = new Pair<>(Integer.valueOf(hour), Integer.valueOf(startMinute));
            this.endTime = new Pair<>(Integer.valueOf(endHour), Integer.valueOf(endMinute));
            // The organizer starts as the current user's Buddy, looked up by the stored uid.
            ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
            AppPreferences.getInstance(context);
            this.organizer = chatDatabase.getBuddy(AppPreferences.getUid());
        }

        /**
         * Replaces all three attendee lists with a filtered copy of the selection instead of
         * appending, swapping group members for their Buddy record first. Deleted users and the
         * organizer are dropped silently; anyone else needs accountType 1 and an email, or the
         * result becomes false. Example: the organizer, one valid user picked twice and one user
         * without an email leave one attendee and return false.
         */
        public final boolean applyAttendees(ArrayList<Buddy> arrayList) {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<Buddy> buddies = new ArrayList<>();
            ArrayList<String> emails = new ArrayList<>();
            boolean skipped = false;
            if (arrayList.size() > 0) {
                for (Buddy buddy : arrayList) {
                    if (buddy instanceof GroupMember) {
                        buddy = EventCreateActivity.this.accountManager.getBuddy(buddy.userId);
                    }
                    if (!buddy.hasDeleted && !buddy.userId.equals(this.organizer.userId)) {
                        if (buddy.accountType == 1 && !TextUtils.isEmpty(buddy.email)) {
                            if (!ids.contains(buddy.userId)) {
                                buddies.add(buddy);
                                ids.add(buddy.userId);
                                emails.add(buddy.email);
                            }
                            continue;
                        }
                        skipped = true;
                    }
                }
            }
            this.attendeeIds = ids;
            this.attendees = buddies;
            this.attendeeNames = emails;
            return !skipped;
        }
    }

    /**
     * Hides the keyboard, then opens a dialog whose hour and minute wheels are preset to the
     * current start or end time. TimePickListener receives both wheels and the isStart flag for
     * the confirm button.
     */
    public final void showTimePicker(boolean isStart) {
        if (getCurrentFocus() != null) {
            ViewTextHelper.hideKeyboardFromView(getCurrentFocus());
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.confirm_dialog_time_pick, (ViewGroup) null);
        MyWheelView hourWheel = (MyWheelView) inflate.findViewById(R.id.hour_wheel_view);
        setupWheelView(hourWheel, this.hourItems, (isStart ? this.draft.startTime : this.draft.endTime).first.intValue());
        MyWheelView minuteWheel = (MyWheelView) inflate.findViewById(R.id.minute_wheel_view);
        setupWheelView(minuteWheel, this.minuteItems, (isStart ? this.draft.startTime : this.draft.endTime).second.intValue());
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.customView = inflate;
        dialog.positiveListener = new TimePickListener(this, hourWheel, minuteWheel, isStart, 0);
        dialog.showWithCancelable(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        final Handler handler = this.messageHandler;
        // 131 is the contact picker started from the attendee row. The chosen ids come from
        // BuddyListLoader.getSelectedIds(102), not from the result intent, and each is resolved to
        // a Buddy.
        if (requestCode == 131) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedIds = BuddyListLoader.getSelectedIds(102);
                ArrayList<Buddy> selectedBuddies = new ArrayList<>();
                for (String id : selectedIds) {
                    selectedBuddies.add(this.accountManager.getBuddy(id));
                }
                final boolean allAdded = this.draft.applyAttendees(selectedBuddies);
                this.attendeeIcon.setSelected(this.draft.attendees.size() > 0);
                // Changing attendees makes earlier proposals stale. The message carries
                // applyAttendees' result so 142 can warn about skipped members.
                this.needsReload = true;
                final Message message = handler.obtainMessage();
                message.what = 142;
                message.obj = Boolean.valueOf(allAdded);
                handler.sendMessage(message);
            }
        } else if (requestCode == 132) {
            if (resultCode == Activity.RESULT_OK) {
                // Result 132 carries start and end times as extras; a missing extra becomes -1.
                int startHour = intent.getIntExtra("start_hour", -1);
                int startMinute = intent.getIntExtra("start_min", -1);
                int endHour = intent.getIntExtra("end_hour", -1);
                int endMinute = intent.getIntExtra("end_min", -1);
                this.draft.startTime = new Pair<>(Integer.valueOf(startHour), Integer.valueOf(startMinute));
                this.draft.endTime = new Pair<>(Integer.valueOf(endHour), Integer.valueOf(endMinute));
                handler.sendEmptyMessage(142);
            }
        } else if (requestCode == 133) {
            if (resultCode == Activity.RESULT_OK) {
                // 133 is the resource picker. Its list replaces the draft's resource ids, and a
                // resource change also forces a new free-time query.
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("resource_calendar_ids");
                this.draft.resourceIds = stringArrayListExtra;
                this.equipmentIcon.setSelected(stringArrayListExtra.size() > 0);
                handler.sendEmptyMessage(142);
                this.needsReload = true;
            }
        } else if (requestCode == 2) {
            // After request 2 the account check is repeated, whatever the result code.
            checkAccountEmail();
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap is ignored while an insert is running.
        if (this.submitting) {
            return;
        }
        int id = view.getId();
        Handler handler = this.messageHandler;
        switch (id) {
            case R.id.gc_attendee_layout:
                Intent intent = new Intent(this, (Class<?>) SelectContactsActivity.class);
                // The picker gets the current attendee ids, select mode 2, can_cancel_init_members
                // and the organizer's id as uid_not_selected.
                ArrayList<String> attendeeIds = this.draft.attendeeIds;
                intent.putExtra("init_contact_ids", attendeeIds.toArray(new String[attendeeIds.size()]));
                intent.putExtra("contacts_select_mode", 2);
                intent.putExtra("can_cancel_init_members", true);
                intent.putExtra("uid_not_selected", this.draft.organizer.userId);
                startActivityForResult(intent, 131);
                return;
            case R.id.gc_date_layout:
                if (getCurrentFocus() != null) {
                    ViewTextHelper.hideKeyboardFromView(getCurrentFocus());
                }
                // Passes the current start date and messageHandler to the date picker; the
                // handler's 1201 case turns a Date arriving as obj into the new start date.
                BuddyProfileLauncher.showDatePicker(this, this.draft.startDate, false, handler);
                return;
            case R.id.gc_end_time_layout:
                showTimePicker(false);
                return;
            case R.id.gc_equipment_layout:
                Intent resourceIntent = new Intent(this, (Class<?>) ResourceListActivity.class);
                resourceIntent.putStringArrayListExtra("init_resource_ids", this.draft.resourceIds);
                startActivityForResult(resourceIntent, 133);
                return;
            case R.id.gc_recursive_layout:
                if (getCurrentFocus() != null) {
                    ViewTextHelper.hideKeyboardFromView(getCurrentFocus());
                }
                // The detail field loses focusability while the recurrence board is open;
                // DetailFocusRestorer is posted 500 ms later.
                this.detailInput.setFocusable(false);
                BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(this);
                bottomButtonBoard.addButton(0, getString(R.string.gc_create_event_no_recurrence), 0, new BoardModeClickListener(this, bottomButtonBoard));
                bottomButtonBoard.addButton(0, getString(R.string.gc_create_event_daily), 0, new BoardModeOneClickListener(this, bottomButtonBoard));
                bottomButtonBoard.addButton(0, getString(R.string.gc_create_event_weekly), 0, new BoardModeTwoClickListener(this, bottomButtonBoard));
                bottomButtonBoard.addButton(0, getString(R.string.gc_create_event_monthly), 0, new BoardModeThreeClickListener(this, bottomButtonBoard));
                bottomButtonBoard.show();
                new Handler().postDelayed(new DetailFocusRestorer(this), 500L);
                return;
            case R.id.gc_simple_time_layout:
                // Queries only when the inputs changed since the last proposal; otherwise the
                // cached lists are shown again through 144.
                if (this.needsReload) {
                    // While a query is in flight, further taps do nothing.
                    if (this.findingFreeTime) {
                        return;
                    }
                    if (getCurrentFocus() != null) {
                        ViewTextHelper.hideKeyboardFromView(getCurrentFocus());
                    }
                    this.findingFreeTime = true;
                    // The calendars to check are the attendee emails, the resource ids and the
                    // organizer's email, queried for the draft's start date.
                    ArrayList<String> calendarIds = new ArrayList<>();
                    calendarIds.addAll(this.draft.attendeeNames);
                    calendarIds.addAll(this.draft.resourceIds);
                    calendarIds.add(this.draft.organizer.email);
                    this.loadingHelper.showWait();
                    Date date = this.draft.startDate;
                    FreeBusyQueryTask queryTask = new FreeBusyQueryTask(this);
                    queryTask.date = date;
                    queryTask.calendarIds = calendarIds;
                    queryTask.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                    return;
                }
                handler.sendEmptyMessage(144);
                return;
            case R.id.gc_start_time_layout:
                showTimePicker(true);
                return;
            case R.id.title_back_btn:
                // Title and detail are copied into the draft before the confirmation dialog, and
                // ActionClickListener3 handles OK.
                this.draft.title = this.titleInput.getText().toString();
                this.draft.detail = this.detailInput.getText().toString();
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setPositiveButton(R.string.ok);
                dialog.positiveListener = new ActionClickListener3(this, 7);
                dialog.setMessage(R.string.gc_create_cancel_alert);
                dialog.showWithCancelable(false);
                return;
            case R.id.title_right_1_btn:
                // The text fields are copied into the draft only here and on back, not on each
                // keystroke, so this must happen before submit.
                this.draft.title = this.titleInput.getText().toString();
                this.draft.detail = this.detailInput.getText().toString();
                // The button is disabled only when Play Services are available; runSearch then
                // either inserts or starts account authorization.
                if (checkPlayServices()) {
                    view.setEnabled(false);
                    runSearch();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_create_calendar_event);
        this.accountManager = ChatDatabase.getInstance(this);
        AppPreferences.getInstance(this);
        this.loadingHelper = new MessageBox(this);
        // The draft must exist before the views below read its date, times and counts.
        this.draft = new EventDraft(this);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        String stringExtra = getIntent().getStringExtra("target_id");
        int intExtra = getIntent().getIntExtra("target_type", 0);
        // Members for target_id and target_type load on the background executor behind the wait
        // indicator.
        this.loadingHelper.showWait();
        ThreadPools.defaultExecutor.execute(new MemberLoadTask(this, stringExtra, intExtra));
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.gc_create_event));
        ((ImageButton) findViewById(R.id.title_back_btn)).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title_right_1_btn);
        this.submitButton = textView;
        textView.setOnClickListener(this);
        this.titleInput = (EditText) findViewById(R.id.gc_calendar_title);
        this.detailInput = (EditText) findViewById(R.id.gc_detail);
        this.organizerEmailView = (TextView) findViewById(R.id.gc_organizer_email);
        this.dateView = (TextView) findViewById(R.id.gc_date_value);
        this.attendeeCountView = (TextView) findViewById(R.id.gc_attendee_count);
        this.attendeeIcon = (ImageView) findViewById(R.id.icon_attendee);
        this.equipmentNamesView = (TextView) findViewById(R.id.gc_equipment_names);
        this.equipmentIcon = (ImageView) findViewById(R.id.icon_equipment);
        this.startTimeView = (TextView) findViewById(R.id.gc_start_time_value);
        this.endTimeView = (TextView) findViewById(R.id.gc_end_time_value);
        this.recurrenceView = (TextView) findViewById(R.id.gc_recursive_value);
        // The organizer row first shows the selected account; checkAccountEmail later settles
        // which address stays.
        this.organizerEmailView.setText(this.credential.getSelectedAccountName());
        this.attendeeCountView.setText(String.format(getString(R.string.gc_create_event_attendee_count), Integer.valueOf(this.draft.attendees.size())));
        if (this.draft.attendees.size() > 0) {
            this.attendeeIcon.setSelected(true);
        }
        String string = getString(R.string.format_year_month_day);
        this.dateView.setText(this.draft.startDate == null ? null : new SimpleDateFormat(string, Locale.getDefault()).format(this.draft.startDate));
        this.startTimeView.setText(this.draft.formatTime(true));
        this.endTimeView.setText(this.draft.formatTime(false));
        this.equipmentNamesView.setText(String.format("%d", Integer.valueOf(this.draft.resourceIds.size())));
        findViewById(R.id.gc_attendee_layout).setOnClickListener(this);
        findViewById(R.id.gc_date_layout).setOnClickListener(this);
        findViewById(R.id.gc_start_time_layout).setOnClickListener(this);
        findViewById(R.id.gc_end_time_layout).setOnClickListener(this);
        findViewById(R.id.gc_recursive_layout).setOnClickListener(this);
        findViewById(R.id.gc_equipment_layout).setOnClickListener(this);
        findViewById(R.id.gc_simple_time_layout).setOnClickListener(this);
        // Wheel labels: hours are plain numbers, and minutes are zero-padded using the
        // configuration locale.
        for (int i = 0; i < 24; i++) {
            this.hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            this.minuteItems.add(String.format(getResources().getConfiguration().locale, "%02d", Integer.valueOf(i)));
        }
        // Called last, once every view is assigned, because it can redraw the form through 142 or
        // show a dialog.
        checkAccountEmail();
    }
}
