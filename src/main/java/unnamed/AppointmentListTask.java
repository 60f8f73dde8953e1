/*
 * Fetches a list of appointments from the server as an RxJava source, then turns each reply item
 * into an Appointment. subscribe builds auth params and asks the business API for items between
 * fromTime and toTime, using the chosen filter and order. Each item goes through parseAppointment,
 * which resolves the appointment's target either to a group room (looked up in the local database,
 * then on the server) or to a buddy. subscribe emits exactly one Pair2 of a status value and the
 * list, then completes. When a target is given with both times zero, it also starts a separate
 * background call for the presenter.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.garrorio.wowtalkbiz.R;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.model.AppointmentPeriod;
import org.garrorio.wowtalkbiz.model.AtReplySpan;
import org.garrorio.wowtalkbiz.model.IContact;

/**
 * 异步获取约会列表任务
 */
public final class AppointmentListTask implements ObservableOnSubscribe {
    /**
     * The filter sent to the server, except that FILTER_NONE is sent as FILTER_ALL's value.
     */
    public final org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter filter;
    public final AppointmentDetailPresenter owner;

    /**
     * 开始时间
     */
    public final long fromTime;
    /**
     * 结束时间
     */
    public final long toTime;
    /**
     * 升序/降序
     */
    public final boolean ascending;

    /**
     * Passed to the server as the list target; when non-null and both times are zero it also
     * triggers the extra CallServiceCallback call.
     */
    public final String target;

    public AppointmentListTask(org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter filter, AppointmentDetailPresenter presenter, long from, long to, boolean asc, String target) {
        this.filter = filter;
        this.owner = presenter;
        this.fromTime = from;
        this.toTime = to;
        this.ascending = asc;
        this.target = target;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter filter = this.filter;
        AppointmentDetailPresenter presenter = this.owner;
        ArrayList arrayList = new ArrayList();
        // value first holds the filter code for the request and is later overwritten with the
        // status that is emitted.
        int value = filter == org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter.FILTER_NONE ?
                org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter.FILTER_ALL.getValue() : filter.getValue();
        org.weldabex.api.WebServerIF webServerIF = org.weldabex.api.WebServerIF.getInstance3();
        LinkedHashMap params = webServerIF.buildAuthParams();
        long from = this.fromTime;
        long to = this.toTime;
        String target = this.target;
        // Without auth params no request is made, so the emitted status is -1 and the list stays
        // empty.
        if (params == null) {
            value = -1;
        } else {
            // The server gets 1 for ascending and 0 for descending.
            int order = this.ascending ? 1 : 0;
            JsonObject json = RetrofitUtil.execute("get_appointment_list",
                    RetrofitUtil.createBizApi(false).getAppointmentList(params, order, value, target, from, to));
            // From here value is the reply's error number, and only 0 leads to parsing the body
            // array.
            value = org.weldabex.api.JsonHelper.parseErrNo(json);
            if (value == 0) {
                JsonArray bodyArray = org.weldabex.api.JsonHelper.getBodyArray(json, "get_appointment_list");
                int count = bodyArray.size();
                for (int i3 = 0; i3 < count; i3++) {
                    JsonObject item = JsonUtils.getObjectAt(i3, bodyArray);
                    arrayList.add(parseAppointment(webServerIF, item));
                }
            }
        }
        // With a target and no time range, a CallServiceCallback is run on the default executor;
        // its result is dropped through an empty consumer, so it does not affect what this task
        // emits.
        if (target != null && from == 0 && to == 0) {
            CallServiceCallback callServiceCallback = new CallServiceCallback(presenter, target);
            CreateObservable observable = new CreateObservable(callServiceCallback);
            Executor handle = ThreadPools.defaultExecutor;
            Scheduler scheduler = Schedulers.io();
            observable.subscribeOn(Schedulers.from(handle)).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING);
        }
        // Emitted whether or not the request succeeded; on failure the list is empty and the first
        // value carries the error number or -1.
        emitter.onNext(new Pair2(value, arrayList));
        emitter.onComplete();
    }

    /** One appointment of a get_appointment_list or get_appointment reply, its target looked up here or on the server. */
    public static Appointment parseAppointment(org.weldabex.api.WebServerIF webServerIF, JsonObject item) {
        String str;
        // JSON keys map onto differently named fields: "type" into remark (default "0"), "message"
        // into place, "status" into type and "result" into sortOrder.
        Appointment appointment = new Appointment(0L);
        appointment.appointmentId = JsonUtils.getLong(item, "id", 0L);
        appointment.remark = JsonUtils.getString(item, "type", "0");
        appointment.place = JsonUtils.getString(item, "message", null);
        appointment.type = JsonUtils.getInt(0, item, "status");
        appointment.sortOrder = JsonUtils.getInt(0, item, "result");
        // Any positive read timestamp counts as notified; a missing key gives 0 and so false.
        appointment.notified = JsonUtils.getLong(item, "read_timestamp", 0L) > 0;
        appointment.title = JsonUtils.getString(item, "from_uid", null);
        IContact iContact = null;
        // A group appointment is only one whose is_group is exactly 1; any other value is handled
        // as a single buddy.
        if (1 == JsonUtils.getInt(0, item, "is_group")) {
            org.weldabex.api.ChatDatabase chatDatabase = webServerIF.database;
            GroupChatRoom group = new GroupChatRoom();
            iContact = group;
            group.groupID = JsonUtils.getString(item, "target_id", null);
            group.groupNameChangedType = 1 == JsonUtils.getInt(0, item, "is_group_name_changed") ? 1 : 0;
            group.groupName = JsonUtils.getString(item, "group_name", null);
            // An empty target_id means a temporary group whose members come from the buddy_id
            // array into appointment.memberIds.
            if (TextUtils.isEmpty(group.groupID)) {
                group.isTempGroup = true;
                JsonArray buddyIds = JsonUtils.getArray(item, "buddy_id");
                if (buddyIds != null) {
                    ArrayList<String> list = appointment.memberIds;
                    int idCount = buddyIds.size();
                    for (int i4 = 0; i4 < idCount; i4++) {
                        String buddyId = JsonUtils.getStringAt(i4, buddyIds);
                        list.add(buddyId);
                    }
                }
                // Only when the server reports no name change is a name composed from the members'
                // names.
                if (group.groupNameChangedType == 0) {
                    ArrayList memberIds = appointment.memberIds;
                    // No members or a closed database gives an empty name, which leaves
                    // groupNameChangedType at 0.
                    if (memberIds == null || memberIds.isEmpty() || chatDatabase.isClosed()) {
                        str = "";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        boolean addme = false;
                        // The own uid is skipped inside the loop and the own nickname is added
                        // last. The 100-character check runs before each name is appended, so the
                        // result can run past 100. For example, at 98 characters one more ", name"
                        // is still added, and the next visible name then ends the loop. Any
                        // exception keeps whatever was built so far.
                        try {
                            String uid = org.weldabex.api.AppPreferences.getUid();
                            Iterator it = memberIds.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                String targetId = (String) it.next();
                                if (uid.equals(targetId)) {
                                    addme = true;
                                } else {
                                    Buddy buddy = chatDatabase.getBuddy(targetId);
                                    if (buddy != null) {
                                        String displayName;
                                        // Buddies not visible to this user are listed under a
                                        // placeholder string resource instead of their nickname.
                                        if (buddy.isVisibleTo(org.weldabex.api.ChatDatabase.appContext, false)) {
                                            displayName = buddy.nickname;
                                        } else {
                                            displayName = org.weldabex.api.ChatDatabase.appContext.getString(R.string.message_sender_invisible);
                                        }
                                        if (!TextUtils.isEmpty(displayName)) {
                                            // Buddies with empty display names are skipped without
                                            // separators.
                                            if (sb.length() >= 100) {
                                                break;
                                            }
                                            if (sb.length() != 0) {
                                                sb.append(", ");
                                            }
                                            sb.append(displayName);
                                        }
                                    }
                                }
                            }
                            // The own nickname is added only if the name is still under 100
                            // characters.
                            if (addme && sb.length() < 100) {
                                if (sb.length() > 0) {
                                    sb.append(", ");
                                }
                                sb.append(org.weldabex.api.AppPreferences.getMyNickname());
                            }
                        } catch (Exception unused) {
                        }
                        str = sb.toString();
                    }
                    group.groupName = str;
                    // Type 2 marks a name generated from members; an empty result keeps type 0.
                    if (!TextUtils.isEmpty(str)) {
                        group.groupNameChangedType = 2;
                    }
                }
                // Counts the buddy_id entries, including the own uid.
                group.memberCount = appointment.memberIds.size();
            } else {
                org.weldabex.api.ChatDatabase chatDb = chatDatabase;
                // For a real group the local room is preferred, then the server's group info. If
                // both are null, the target stays the partial group parsed from this item.
                GroupChatRoom local = chatDb.getGroupChatRoom(group.groupID);
                GroupChatRoom remote = local;
                if (local == null) {
                    remote = webServerIF.getGroupInfo(group.groupID).second;
                }
                if (remote != null) {
                    iContact = remote;
                }
            }
            // Mentions are collected only for groups: user ids from at_uid first with flag false,
            // then group ids from at_gid with flag true.
            ArrayList<AtReplySpan> atList = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getArray(item, "at_uid");
            if (jsonArray != null) {
                List arrayList2 = jsonArray.asList();
                if (!arrayList2.isEmpty()) {
                    int uidCount = arrayList2.size();
                    for (int i5 = 0; i5 < uidCount; i5++) {
                        String targetId = JsonUtils.getStringAt(i5, jsonArray);
                        atList.add(new AtReplySpan(targetId, null, "", false));
                    }
                }
            }
            JsonArray jsonArray2 = JsonUtils.getArray(item, "at_gid");
            if (jsonArray2 != null) {
                List arrayList3 = jsonArray2.asList();
                if (!arrayList3.isEmpty()) {
                    int gidCount = arrayList3.size();
                    for (int i6 = 0; i6 < gidCount; i6++) {
                        String targetId = JsonUtils.getStringAt(i6, jsonArray2);
                        atList.add(new AtReplySpan(targetId, null, "", true));
                    }
                }
            }
            appointment.atReplySpans = atList;
        } else {
            // A single buddy comes from the local database, or else is a new BuddyDetail flagged
            // notInLocalDb and named from buddy_name.
            String targetId = JsonUtils.getString(item, "target_id", null);
            String buddyName = JsonUtils.getString(item, "buddy_name", null);
            Buddy buddy2 = webServerIF.database.getBuddyDetail2(targetId);
            if (buddy2 == null) {
                buddy2 = new BuddyDetail(targetId);
                buddy2.notInLocalDb = true;
                buddy2.nickname = buddyName;
            }
            iContact = buddy2;
        }
        appointment.target = iContact;
        long sendTime = JsonUtils.getLong(item, "send_time", 0L);
        appointment.startTime = sendTime;
        // The period is derived from freq_type (default 1), the timezone offset (default 0) and
        // the same send_time used as start time.
        appointment.period = AppointmentPeriod.PeriodFactory.INSTANCE.createFromTime(JsonUtils.getInt(1, item, "freq_type"),
                JsonUtils.getInt(0, item, "freq_timezone_offset"), sendTime);
        return appointment;
    }
}
