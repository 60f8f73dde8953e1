/*
 * Runs one of several unrelated tasks, chosen by an integer case number, against a single target
 * object passed in at construction. run() switches on caseId, casts target to the class that case
 * expects, and either does blocking database or server work, updates views, or re-posts follow-up
 * runnables to a Handler or the UI thread. Several cases report back only through Handler messages
 * or runOnUiThread, so the caller picks the thread. Any Throwable from a case, checked or not,
 * leaves run() unchanged through rethrowUnchecked.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;




import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.EventAdapter;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaActivity;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaAdapter;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.ptt.helper.ScoStateChangeReceiver;
import org.garrorio.wowtalkbiz.ui.DeptInfosOfMemberActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadListActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

/**
 * Holds only the case number and its target, so one instance carries one job; the constructor
 * takes the target first and the case number second.
 */
public final class DispatchRunnable17 implements Runnable {
    /**
     * Selects the branch in run(); any value without its own case, including 2, 3, 4, 9, 17 and
     * 18, falls to the default branch.
     */
    public final int caseId;
    /**
     * Cast inside each case to the type that case expects, so pairing a caseId with the wrong kind
     * of object fails with a ClassCastException at run time.
     */
    public final Object target;

    public DispatchRunnable17(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The catch below covers every case, so exceptions from database, network or view calls
        // reach the caller as they are, without wrapping.
        try {
            switch (this.caseId) {
                // Notifies each registered call listener, in iteration order, that video has
                // started; with no listeners registered nothing happens.
                case 1: {
                    AgoraCallService agoraCallService = (AgoraCallService) this.target;
                    Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                    Iterator iterator = agoraCallService.getCallbacks().iterator();
                    while (iterator.hasNext()) {
                        ((AgoraCallService.CallEventListener) iterator.next()).onVideoStarted();
                    }
                    return;
                }
                // Reloads the report templates on whatever thread runs this runnable.
                case 5: {
                    CreateDailyReportActivity createDailyReportActivity = (CreateDailyReportActivity) this.target;
                    int defaultInt = CreateDailyReportActivity.DEFAULT_INT;
                    createDailyReportActivity.loadTemplates();
                    return;
                }
                // Loads the departments the member belongs to, builds the root of the department
                // tree from them and hands it to the activity's handler as message 1 with the root
                // in obj.
                case 6: {
                    DeptInfosOfMemberActivity deptInfosOfMemberActivity = (DeptInfosOfMemberActivity) this.target;
                    org.weldabex.api.ChatDatabase chatDatabase = deptInfosOfMemberActivity.chatDatabase;
                    String memberId = deptInfosOfMemberActivity.buddyId;
                    // The list is created before the availability check, so an unavailable
                    // database still yields an empty list that goes on to findRoot.
                    ArrayList groups = ChannelRegistry.newEmptyList(chatDatabase);
                    Cursor cursor = null;
                    if (!chatDatabase.isDbUnavailableForQuery()) {
                        try {
                            chatDatabase.settings.getClass();
                            // Reads group id, name, weight, photo upload timestamp and parent id,
                            // in that column order, for groups that list the member, leaving out
                            // temporary groups.
                            String query = "select distinct g.group_id, g.group_name, g.weight,       g.photo_upload_timestamp, g.parent_group_id   from group_chatroom g   join group_member_relation r on g.group_id=r.group_id and r.member_id=?   where g.temp_group_flag=0";
                            if (org.weldabex.api.AppPreferences.isStructureLimitOn()) {
                                // With the structure limit on, rows come from the v_visible_dept
                                // view instead, and this query has no temp-group filter.
                                query = "select distinct g.group_id, g.group_name, g.weight,       g.photo_upload_timestamp, g.parent_group_id   from v_visible_dept g   join group_member_relation r on g.group_id=r.group_id and r.member_id=?";
                            }
                            cursor = chatDatabase.database.rawQuery(query, new String[]{memberId});
                            // moveToFirst returns false on an empty result, so no member rows
                            // leave groups empty rather than adding a blank room.
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    GroupChatRoom groupChatRoom = new GroupChatRoom();
                                    // Column indexes 0 to 4 follow the select list order; changing
                                    // either side alone puts values in the wrong fields.
                                    groupChatRoom.groupID = cursor.getString(0);
                                    groupChatRoom.groupName = cursor.getString(1);
                                    groupChatRoom.weight = cursor.getInt(2);
                                    groupChatRoom.setPhotoUploadTimestamp(cursor.getLong(3));
                                    groupChatRoom.parentGroupId = cursor.getString(4);
                                    groups.add(groupChatRoom);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception ignored) {
                        } catch (Throwable error) {
                            org.weldabex.api.ChatDatabase.closeCursor(cursor);
                            chatDatabase.releasePtr();
                            throw error;
                        }
                        // Reached after normal completion and after a caught Exception, so the
                        // cursor is closed on both paths.
                        org.weldabex.api.ChatDatabase.closeCursor(cursor);
                    }
                    // Runs whether or not the query was attempted, so every pass through this case
                    // releases the database once on the normal path.
                    chatDatabase.releasePtr();
                    GroupChatRoom rootRoom = DeptTreeBuilder.findRoot(deptInfosOfMemberActivity, groups);
                    // The result is delivered through the handler, so tree handling happens on the
                    // handler's thread, not the one running this case.
                    Message message = deptInfosOfMemberActivity.handler.obtainMessage(1);
                    message.obj = rootRoom;
                    message.sendToTarget();
                    return;
                }
                // Applies the parsed accent color to the adapter, loads the event and owner lists
                // into it as flattened sections and stops the pull-to-refresh spinner.
                case 7: {
                    EventsActivity eventsActivity = (EventsActivity) this.target;
                    EventAdapter eventAdapter = eventsActivity.eventAdapter;
                    String accentColor = eventsActivity.accentColor;
                    eventAdapter.getClass();
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, which would stop this case before the list is refreshed.
                    eventAdapter.fallbackColor = Color.parseColor(accentColor);
                    EventAdapter sectionAdapter = eventsActivity.eventAdapter;
                    ArrayList events = eventsActivity.eventList;
                    ArrayList eventOwners = eventsActivity.eventOwnerList;
                    sectionAdapter.items = events;
                    sectionAdapter.childItems = eventOwners;
                    sectionAdapter.setList(sectionAdapter.flattenSections(events, eventOwners));
                    eventsActivity.swipeRefreshLayout.setRefreshing(false);
                    // Compares today's date and the last sync time as formatted strings; only when
                    // both produce the same text is a follow-up scheduled, so the format's
                    // precision decides what counts as the same day.
                    if (eventsActivity.dateFormat.format(Calendar.getInstance().getTime()).equals(eventsActivity.dateFormat.format(eventsActivity.lastSyncTime.getTime()))) {
                        // new Handler() binds to the current thread's Looper, so this case must
                        // run on a thread that has one; the follow-up runs 500 ms later.
                        new Handler().postDelayed(new DispatchRunnable15(eventsActivity, 11), 500);
                        return;
                    }
                    return;
                }
                // Hides both floating PTT views, but only when overlay permission is granted and
                // both views exist; otherwise it does nothing.
                case 8: {
                    PttFloatingWindow pttFloatingWindow = (PttFloatingWindow) this.target;
                    Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
                    if (Settings.canDrawOverlays(pttFloatingWindow.context)) {
                        View floatingView = pttFloatingWindow.floatingWindowView;
                        if (floatingView != null && pttFloatingWindow.expandMainView != null) {
                            floatingView.setVisibility(View.GONE);
                            View expandView = pttFloatingWindow.expandMainView;
                            // expandMainView was already checked as non-null just above; this
                            // repeats the lateinit check on the fresh read.
                            if (expandView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("expandMainView");
                                throw null;
                            }
                            expandView.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                // Resolves the group room, the inviter and each member for a group video call,
                // reporting progress and the outcome to messageHandler. The final message has what
                // 1 and arg1 1 when the room cannot be found, 3 when the inviter cannot be found,
                // and 0 when the member list is built; empty messages 3 and 2 are sent along the
                // way.
                case 10: {
                    GroupVCallActivity groupVCallActivity = (GroupVCallActivity) this.target;
                    Intrinsics.checkNotNullParameter(groupVCallActivity, "this$0");
                    Message message = Message.obtain();
                    message.what = 1;
                    org.weldabex.api.ChatDatabase database = groupVCallActivity.account;
                    // account, dataManager and memberIds are lateinit-style fields; each read is
                    // checked and throws if the field was never set.
                    if (database == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("account");
                        throw null;
                    }
                    // Tries the local database first and only asks the server when no room is
                    // stored for the channel.
                    if ((groupVCallActivity.groupChatRoom = database.getGroupChatRoom(groupVCallActivity.channelId)) == null) {
                        WebServerIF webServerIF = groupVCallActivity.dataManager;
                        if (webServerIF == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dataManager");
                            throw null;
                        }
                        Integer errorCode = webServerIF.getGroupInfo(groupVCallActivity.channelId).first;
                        // The room is read again from the database only when the server call
                        // reports 0 in its first element; a null or other code leaves
                        // groupChatRoom null.
                        if (errorCode != null && errorCode.intValue() == 0) {
                            org.weldabex.api.ChatDatabase refreshedDatabase = groupVCallActivity.account;
                            if (refreshedDatabase == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("account");
                                throw null;
                            }
                            groupVCallActivity.groupChatRoom = refreshedDatabase.getGroupChatRoom(groupVCallActivity.channelId);
                        }
                    }
                    GroupChatRoom groupChatRoom = groupVCallActivity.groupChatRoom;
                    Handler handler = groupVCallActivity.messageHandler;
                    if (groupChatRoom == null) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        // Sent once the room is known, before the inviter lookup starts.
                        handler.sendEmptyMessage(3);
                        org.weldabex.api.ChatDatabase buddyDatabase = groupVCallActivity.account;
                        if (buddyDatabase == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("account");
                            throw null;
                        }
                        Buddy buddy = buddyDatabase.getBuddy(groupVCallActivity.inviterUid);
                        if (buddy == null) {
                            WebServerIF webServerIF = groupVCallActivity.dataManager;
                            if (webServerIF == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("dataManager");
                                throw null;
                            }
                            // As with the room, the inviter is re-read from the database only when
                            // fetchBuddy returns 0.
                            if (webServerIF.fetchBuddy(groupVCallActivity.inviterUid, true) == 0) {
                                org.weldabex.api.ChatDatabase refreshedDatabase = groupVCallActivity.account;
                                if (refreshedDatabase == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("account");
                                    throw null;
                                }
                                buddy = refreshedDatabase.getBuddy(groupVCallActivity.inviterUid);
                            }
                        }
                        if (buddy == null) {
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        } else {
                            groupVCallActivity.buddy = buddy;
                            // Sent once the inviter is resolved, before the member loop.
                            handler.sendEmptyMessage(2);
                            ArrayList<String> memberIds = groupVCallActivity.memberIds;
                            if (memberIds == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("memberIds");
                                throw null;
                            }
                            // Each member id yields exactly one entry in memberItems, in list
                            // order, so the items line up with memberIds.
                            for (String memberId : memberIds) {
                                org.weldabex.api.ChatDatabase memberDatabase = groupVCallActivity.account;
                                if (memberDatabase == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("account");
                                    throw null;
                                }
                                Buddy member = memberDatabase.getBuddy(memberId);
                                if (member == null) {
                                    WebServerIF webServerIF = groupVCallActivity.dataManager;
                                    if (webServerIF == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("dataManager");
                                        throw null;
                                    }
                                    int fetchResult = webServerIF.fetchBuddy(memberId, true);
                                    // Besides 0, a fetch result of 1007 also leads to re-reading
                                    // the database.
                                    if (fetchResult == 0 || fetchResult == 1007) {
                                        org.weldabex.api.ChatDatabase refreshedDatabase = groupVCallActivity.account;
                                        if (refreshedDatabase == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("account");
                                            throw null;
                                        }
                                        member = refreshedDatabase.getBuddy(memberId);
                                    }
                                    if (member == null) {
                                        // If the member still cannot be found, a GroupMember built
                                        // from the bare id stands in, so a lookup failure never
                                        // drops a participant.
                                        member = new GroupMember(memberId);
                                    }
                                }
                                // The id string is converted with JsonUtils.toInt for the numeric
                                // uid that AgoraBuddy takes.
                                groupVCallActivity.memberItems.add(new AgoraBuddy(JsonUtils.toInt(memberId), member));
                            }
                            // memberItems is only appended to here, so entries left from an
                            // earlier run would stay in front of these.
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        }
                    }
                    return;
                }
                // Switches the end-of-work view to the in-progress status.
                case 11: {
                    KOTMainActivity kotMainActivity = (KOTMainActivity) this.target;
                    Intrinsics.checkNotNullParameter(kotMainActivity, "this$0");
                    kotMainActivity.updateEndWorkView(KOTMainActivity.Status.STATUS_IN_PROGRESS);
                    return;
                }
                // Dismisses the toast, reloads the saved account list from preferences and shows
                // it in the adapter.
                case 12: {
                    ManageAccountsActivity manageAccountsActivity = (ManageAccountsActivity) this.target;
                    manageAccountsActivity.toastHelper.dismiss();
                    manageAccountsActivity.userPrefs.getClass();
                    ArrayList accountList = org.weldabex.api.AppPreferences.getAccountList();
                    manageAccountsActivity.accounts = accountList;
                    manageAccountsActivity.accountsAdapter.setAccounts(accountList);
                    ArrayList<Account> accounts = manageAccountsActivity.accounts;
                    // Edit mode is left when no more than one account remains. For example, with
                    // one account and editMode true, toggleEditMode is called; with two accounts
                    // nothing changes.
                    if ((accounts == null || accounts.size() <= 1) && manageAccountsActivity.editMode) {
                        manageAccountsActivity.toggleEditMode();
                        return;
                    }
                    return;
                }
                // Dismisses the toast and shows the avatar progress bar.
                case 13: {
                    MyInfoActivity myInfoActivity = (MyInfoActivity) this.target;
                    myInfoActivity.toaster.dismiss();
                    myInfoActivity.avatarPb.setVisibility(View.VISIBLE);
                    return;
                }
                // Fetches PTT channel info for the current channel and rejoin flag from the server
                // on the calling thread, then updates busy state or the speaking users.
                case 14: {
                    PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) this.target;
                    Intrinsics.checkNotNullParameter(pushToTalkActivity, "this$0");
                    Pair pttChannelInfo = org.weldabex.api.WebServerIF.getInstance2(WeldaBexApplication.instance).getPttChannelInfo(pushToTalkActivity.getChannelId(), pushToTalkActivity.getReJoin());
                    Object resultCode = pttChannelInfo.first;
                    // A null or nonzero first element is treated as an error code. 5400 clears
                    // isBusy, 5401 sets it, 500 calls handleChannelError, and any other code
                    // is ignored.
                    if (resultCode == null || ((Number) resultCode).intValue() != 0) {
                        Object errorCode = pttChannelInfo.first;
                        Intrinsics.checkNotNullExpressionValue(errorCode, "first");
                        int intValue = ((Number) errorCode).intValue();
                        if (5400 == intValue) {
                            pushToTalkActivity.isBusy = false;
                            return;
                        } else if (5401 == intValue) {
                            pushToTalkActivity.isBusy = true;
                            return;
                        } else if (500 == intValue) {
                            pushToTalkActivity.handleChannelError();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        Object members = pttChannelInfo.second;
                        Intrinsics.checkNotNullExpressionValue(members, "second");
                        Iterable iterable = (Iterable) members;
                        // Pre-sizes the uid list to the member count, using 10 when the size
                        // cannot be taken from the Iterable.
                        ArrayList memberUids = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            memberUids.add(((ChannelMember) iterator.next()).userId);
                        }
                        // Converting to a mutable set removes duplicate uids before they become
                        // the speaking users.
                        pushToTalkActivity.setSpeakingUsers(CollectionsKt.toMutableSet(memberUids));
                        // size counts the raw list, not the set. For example, members with uids a,
                        // a, b give a speakingUsers of size 2 but pass 3 to CountRunnable.
                        int size = ((ArrayList) pttChannelInfo.second).size();
                        pushToTalkActivity.runOnUiThread(new CountRunnable(size, 2, pushToTalkActivity));
                        return;
                    }
                }
                // When an AudioManager is available, switches audio to communication mode
                // (AudioManager.MODE_IN_COMMUNICATION) and starts Bluetooth SCO; with none, it
                // does nothing.
                case 15: {
                    int defaultFlag = ScoStateChangeReceiver.DEFAULT_FLAG;
                    ScoStateChangeReceiver scoStateChangeReceiver = (ScoStateChangeReceiver) this.target;
                    Intrinsics.checkNotNullParameter(scoStateChangeReceiver, "this$0");
                    AudioManager audioManager = scoStateChangeReceiver.getAudioManagerLazy().getValue();
                    if (audioManager != null) {
                        // The mode is set before SCO is started, matching the order the calls
                        // appear in.
                        audioManager.setMode(3);
                        audioManager.startBluetoothSco();
                        return;
                    }
                    return;
                }
                // Saves the five selected safety area levels for the current user on the server,
                // then on success stores the selected code and name in local preferences for the
                // level being edited.
                case 16: {
                    Pair<Integer, String> pair;
                    int defaultCode = SelectAreaActivity.DEFAULT_CODE;
                    SelectAreaActivity selectAreaActivity = (SelectAreaActivity) this.target;
                    Intrinsics.checkNotNullParameter(selectAreaActivity, "this$0");
                    WebServerIF wowServerApi = org.weldabex.api.WebServerIF.getInstance3();
                    int areaLevel1 = selectAreaActivity.areaLevel1;
                    int areaLevel2 = selectAreaActivity.areaLevel2;
                    int areaLevel3 = selectAreaActivity.areaLevel3;
                    int areaLevel4 = selectAreaActivity.areaLevel4;
                    int areaLevel5 = selectAreaActivity.areaLevel5;
                    LinkedHashMap authParams = wowServerApi.buildAuthParams();
                    // Without auth parameters no request is sent; the result -1 takes the failure
                    // path below.
                    if (authParams == null) {
                        pair = new Pair<>(-1, null);
                    } else {
                        ApiService bizApi = RetrofitUtil.createBizApi(false);
                        // One user object carries the uid from the auth parameters and all five
                        // area levels, sent as a single-element JSON array under update_users.
                        JsonObject user = new JsonObject();
                        user.addProperty("uid", (String) authParams.get("uid"));
                        user.addProperty("safety_area_1", areaLevel1);
                        user.addProperty("safety_area_2", areaLevel2);
                        user.addProperty("safety_area_3", areaLevel3);
                        user.addProperty("safety_area_4", areaLevel4);
                        user.addProperty("safety_area_5", areaLevel5);
                        JsonArray jsonArray = new JsonArray();
                        jsonArray.add(user);
                        JsonObject response = RetrofitUtil.execute("update_users", bizApi.updateUsers(authParams, jsonArray.toString()));
                        int errNo = org.weldabex.api.JsonHelper.parseErrNo(response);
                        String updatedUsers = null;
                        // The update_users string is read from the response body only when errNo
                        // is 0; otherwise the pair carries null.
                        if (errNo == 0) {
                            updatedUsers = JsonUtils.getString(JsonUtils.getObject(response, "body"), "update_users", (String) null);
                        }
                        pair = new Pair<>(errNo, updatedUsers);
                    }
                    Object resultCode = pair.first;
                    // A null or nonzero code schedules the error follow-up on the UI thread and
                    // leaves preferences untouched.
                    if (resultCode == null || ((Number) resultCode).intValue() != 0) {
                        selectAreaActivity.runOnUiThread(new DispatchRunnable10(selectAreaActivity, 17));
                    } else {
                        String areaName = "";
                        // areaName stays empty when the selected code is 0; otherwise it is built
                        // from the parent name, a slash and the adapter's name for the selected
                        // code.
                        if (selectAreaActivity.selectedCode != 0) {
                            String parentName = selectAreaActivity.parentName;
                            if (parentName == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mParentName");
                                throw null;
                            }
                            SelectAreaAdapter selectAreaAdapter = selectAreaActivity.mAdapter;
                            if (selectAreaAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            areaName = ColorUtil.concat(parentName, "/", selectAreaAdapter.findAreaName(selectAreaActivity.selectedCode));
                        }
                        // mode 0 to 3 write the safety_area_1 to safety_area_4 keys; any other
                        // mode, including negatives, writes safety_area_5.
                        int mode = selectAreaActivity.mode;
                        if (mode != 0) {
                            if (mode != 1) {
                                if (mode != 2) {
                                    if (mode != 3) {
                                        AppPreferences prefs = AppPreferences.getInstance();
                                        int code = selectAreaActivity.selectedCode;
                                        prefs.getClass();
                                        org.weldabex.api.AppPreferences.setIntStringPref(code, areaName, "safety_area_5");
                                    } else {
                                        AppPreferences prefs = AppPreferences.getInstance();
                                        int code = selectAreaActivity.selectedCode;
                                        prefs.getClass();
                                        org.weldabex.api.AppPreferences.setIntStringPref(code, areaName, "safety_area_4");
                                    }
                                } else {
                                    AppPreferences prefs = AppPreferences.getInstance();
                                    int code = selectAreaActivity.selectedCode;
                                    prefs.getClass();
                                    org.weldabex.api.AppPreferences.setIntStringPref(code, areaName, "safety_area_3");
                                }
                            } else {
                                AppPreferences prefs = AppPreferences.getInstance();
                                int code = selectAreaActivity.selectedCode;
                                prefs.getClass();
                                org.weldabex.api.AppPreferences.setIntStringPref(code, areaName, "safety_area_2");
                            }
                        } else {
                            AppPreferences prefs = AppPreferences.getInstance();
                            int code = selectAreaActivity.selectedCode;
                            prefs.getClass();
                            org.weldabex.api.AppPreferences.setIntStringPref(code, areaName, "safety_area_1");
                        }
                        // The UI follow-up is posted only after the preference write, so it sees
                        // the stored value.
                        selectAreaActivity.runOnUiThread(new DispatchRunnable15(selectAreaActivity, 23));
                    }
                    // Cleared after both success and failure so another save can start; an
                    // exception thrown before this line leaves it set.
                    selectAreaActivity.saving = false;
                    return;
                }
                // Reads the pack's stamps from the local database on the calling thread, then
                // passes them to a follow-up runnable on the UI thread.
                case 19: {
                    int defaultInt = StampPackDownloadDetailActivity.DEFAULT_INT;
                    StampPackDownloadDetailActivity stampPackDownloadDetailActivity = (StampPackDownloadDetailActivity) this.target;
                    stampPackDownloadDetailActivity.getClass();
                    stampPackDownloadDetailActivity.runOnUiThread(new TaskRunnable5(11, stampPackDownloadDetailActivity, org.weldabex.api.ChatDatabase.getInstance(stampPackDownloadDetailActivity).getStamps(stampPackDownloadDetailActivity.stampPack.packId)));
                    return;
                }
                // Reports the collected viewed pack ids to the server on the calling thread.
                case 20: {
                    int defaultInt = StampPackDownloadListActivity.DEFAULT_INT;
                    StampPackDownloadListActivity stampPackDownloadListActivity = (StampPackDownloadListActivity) this.target;
                    stampPackDownloadListActivity.getClass();
                    org.weldabex.api.WebServerIF.getInstance3().setStampPackageViewed(stampPackDownloadListActivity.viewedPackIds);
                    return;
                }
                // Runs the view model's session, config and data preparation in that order on the
                // calling thread.
                case 21: {
                    StartActivity startActivity = (StartActivity) this.target;
                    Intrinsics.checkNotNullParameter(startActivity, "this$0");
                    boolean running = StartActivity.running;
                    startActivity.getViewModel().prepareSession();
                    startActivity.getViewModel().prepareConfig();
                    startActivity.getViewModel().prepareData();
                    return;
                }
                // Releases the target.
                case 22:
                    ((Releasable) this.target).release();
                    return;
                // Any unlisted case treats the target as a Context and requests consultant
                // chatrooms, passing an empty string.
                default: {
                    WeldaBexApplication weldaBexApplication = WeldaBexApplication.instance;
                    org.weldabex.api.WebServerIF.getInstance2((Context) this.target).getConsultantChatrooms("");
                    return;
                }
            }
        } catch (Throwable error) {
            // rethrowUnchecked never returns; the throw only satisfies the compiler.
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Lets a checked Throwable be thrown from run(), which declares none: the unchecked cast to T
     * is erased at run time, so the original object is thrown as is and the RuntimeException
     * return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
