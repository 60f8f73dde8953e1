/*
 * Runs one small UI or data task chosen by the id fixed at construction, casting the stored target
 * to the type that task needs. Most tasks first reject a null target with checkNotNullParameter,
 * and tasks that read a late-initialized field throw UninitializedPropertyAccessException when it
 * is still unset. Ids 2, 4, 5, 11, 12 and 14, and any id outside 0 to 20, match no case, so run
 * returns without doing anything. A target whose runtime type does not match the id's case makes
 * run throw ClassCastException. The calendar task builds its sections on the running thread, then
 * posts a follow-up to the UI thread.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import org.garrorio.wowtalkbiz.databinding.PushToTalkHistoryBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.webkit.GeolocationPermissions;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.call.GroupCallAdapter;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch case in run; values with no case make run a no-op.
     */
    public final int id;
    /**
     * Cast per case: for id 7 it must be the origin String, for id 20 a
     * TimelineFragment.GroupObserver, otherwise the activity or service named in that case.
     */
    public final Object target;

    /**
     * Note the argument order: target first, then id.
     */
    public DispatchRunnable(Object obj, int i) {
        target = obj;
        id = i;
    }

    @Override
    public final void run() {
        Object obj = target;
        switch (id) {
            case 0:
                AgoraCallService agoraCallService = (AgoraCallService) obj;
                Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                // Every listener in the callback set gets onCallAnswered; the cast requires
                // getCallbacks to return a HashSet, whose iteration order is unspecified.
                Iterator it = ((HashSet) agoraCallService.getCallbacks()).iterator();
                while (it.hasNext()) {
                    ((AgoraCallService.CallEventListener) it.next()).onCallAnswered();
                }
                return;
            case 1:
                int i2 = AppointmentListActivity.DEFAULT_ZERO;
                AppointmentListActivity appointmentListActivity = (AppointmentListActivity) obj;
                Intrinsics.checkNotNullParameter(appointmentListActivity, "this$0");
                // Clears the activity's pendingFlag and does nothing else.
                appointmentListActivity.pendingFlag = false;
                return;
            case 3:
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) obj;
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                View view = chatRemoteFileListActivity.mTabLayout;
                // The Intrinsics call always throws, so this branch never reaches the throw null;
                // the same pattern guards each late-initialized field below.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTabLayout");
                    throw null;
                } else {
                    // Tab visibility comes from getWpsTabVisibility; then the whole adapter is
                    // refreshed, not single items.
                    view.setVisibility(chatRemoteFileListActivity.getWpsTabVisibility());
                    RecyclerView.Adapter adapter = chatRemoteFileListActivity.mAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
            // Delegates entirely to DriveActivity.runSearch.
            case 6:
                ((DriveActivity) obj).runSearch();
                return;
            case 7:
                // Here the target is a web origin String, and the geolocation permission stored
                // for that origin is cleared.
                GeolocationPermissions.getInstance().clear((String) obj);
                return;
            case 8:
                int i4 = EventsActivity.defaultCode;
                EventsActivity eventsActivity = (EventsActivity) obj;
                // Rebuilds two parallel lists from scratch: eventList holds one formatted date
                // header per section and eventOwnerList holds the items of the section at the same
                // index. For sorted items dated A, A, B the result is [A, B] and [[item1, item2],
                // [item3]].
                ArrayList items = eventsActivity.calendarItems.getSortedItems();
                eventsActivity.eventList = new ArrayList<>();
                eventsActivity.eventOwnerList = new ArrayList<>();
                for (GoogleAppsItem googleAppsItem : (ArrayList<GoogleAppsItem>) items) {
                    Event event = (Event) googleAppsItem.source;
                    // Timed events use the start date-time; all-day events have none, so the start
                    // date is used instead.
                    DateTime dateTime = event.getStart().getDateTime();
                    if (dateTime == null) {
                        dateTime = event.getStart().getDate();
                    }
                    String formatDate = CalendarEventUtils.formatDate(dateTime, eventsActivity.getString(R.string.ga_calendar_section_date_format), 0);
                    // Two items share a section exactly when their formatted date strings are
                    // equal.
                    int indexOf = eventsActivity.eventList.indexOf(formatDate);
                    List sectionItems;
                    // A new date appends its header and leaves sectionItems null, so the branch
                    // below appends a matching one-item list, keeping both lists the same length.
                    if (indexOf < 0) {
                        eventsActivity.eventList.add(formatDate);
                        indexOf = 0;
                        sectionItems = null;
                    } else {
                        sectionItems = (List) eventsActivity.eventOwnerList.get(indexOf);
                    }
                    if (sectionItems == null) {
                        ArrayList arrayList = new ArrayList<>();
                        arrayList.add(googleAppsItem);
                        eventsActivity.eventOwnerList.add(arrayList);
                        continue;
                    }
                    sectionItems.add(googleAppsItem);
                    eventsActivity.eventOwnerList.set(indexOf, sectionItems);
                }
                // Posted to the UI thread only after both lists are complete.
                eventsActivity.runOnUiThread(new DispatchRunnable17(eventsActivity, 7));
                return;
            case 9:
                GroupCallActivity groupCallActivity = (GroupCallActivity) obj;
                Intrinsics.checkNotNullParameter(groupCallActivity, "this$0");
                GroupCallAdapter groupCallAdapter = groupCallActivity.mAdapter;
                if (groupCallAdapter != null) {
                    // Selects the local user's entry in the member adapter.
                    groupCallAdapter.selectMember(groupCallActivity.localUserId);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            case 10:
                KOTMainActivity kotMainActivity = (KOTMainActivity) obj;
                Intrinsics.checkNotNullParameter(kotMainActivity, "this$0");
                KOTMainActivity.Status status = KOTMainActivity.Status.STATUS_DEFAULT;
                int i5 = KOTMainActivity.UNSET_CODE;
                // Resets the start-work view to STATUS_DEFAULT.
                kotMainActivity.updateStartWorkView(status);
                return;
            case 13:
                MyFlutterActivity myFlutterActivity = (MyFlutterActivity) obj;
                Intrinsics.checkNotNullParameter(myFlutterActivity, "this$0");
                MethodChannel channel = myFlutterActivity.methodChannel;
                if (channel != null) {
                    // Calls the Flutter side's updateLetterList method with no arguments and no
                    // result callback.
                    channel.invokeMethod("updateLetterList", null, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mMethodChannel");
                    throw null;
                }
            case 15:
                int i6 = PersonalSettingActivity.DEFAULT_VALUE;
                PersonalSettingActivity personalSettingActivity = (PersonalSettingActivity) obj;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                ChatDatabase database = ChatDatabase.getInstance(personalSettingActivity);
                LinkedHashSet res = new LinkedHashSet<>();
                // res starts empty and is read afterwards as String chat targets passed to
                // markChatTargetRead.
                ArrayList pendingReceipts = database.getPendingReceipts(res);
                // With no pending receipts nothing is marked read locally and no request is sent.
                if (!pendingReceipts.isEmpty()) {
                    Iterator it4 = res.iterator();
                    while (it4.hasNext()) {
                        database.markChatTargetRead((String) it4.next());
                    }
                    // Local targets are marked read before the receipts go to the server in a
                    // single call.
                    WebServerIF.getInstance().setMessageReadReceipt(pendingReceipts);
                    return;
                }
                return;
            case 16:
                int i7 = PushToTalkHistoryActivity.INITIAL_OFFSET;
                PushToTalkHistoryActivity pushToTalkHistoryActivity = (PushToTalkHistoryActivity) obj;
                Intrinsics.checkNotNullParameter(pushToTalkHistoryActivity, "this$0");
                // While a download is running the refresh indicator is left untouched; otherwise
                // it is switched on.
                if (!pushToTalkHistoryActivity.isDownloading) {
                    PushToTalkHistoryBinding binding = pushToTalkHistoryActivity.mBinding;
                    if (binding != null) {
                        binding.refreshLayout.setRefreshing(true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                return;
            case 17:
                SingleTargetTimelineActivity singleTargetTimelineActivity = (SingleTargetTimelineActivity) obj;
                // Reloads the timeline for the currently selected tag with LoadType.REFRESH.
                singleTargetTimelineActivity.presenter.loadTimeline(singleTargetTimelineActivity.selectedTagIndex, LoadType.REFRESH);
                return;
            case 18:
                StartActivity startActivity = (StartActivity) obj;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                boolean isRunning = StartActivity.running;
                // Hands control to the view model's proceed step.
                startActivity.getViewModel().proceed();
                return;
            case 19:
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) obj;
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                // The tag label updates first; then comment input is enabled from the
                // on_off_moment_comment preference, which defaults to true when unset.
                timelineDetailActivity.updateTagLabel();
                // Only the presence of prefUtil is checked; the value itself is read from the
                // static AppPreferences.sharedPreferences.
                if (timelineDetailActivity.prefUtil != null) {
                    timelineDetailActivity.setCommentInputEnabled(AppPreferences.sharedPreferences.getBoolean("on_off_moment_comment", true));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
            // Drops the outer fragment's groupRooms by setting it to null.
            case 20:
                ((TimelineFragment.GroupObserver) obj).outer.groupRooms = null;
                return;
        }
    }
}
