/*
 * Runs one deferred UI or background action per instance. The constructor stores a receiver object
 * and an action id, and run() switches on the id, casts the receiver to the type that case expects
 * and then works on it. Some cases only toggle a view or a flag. Others call the server, write to
 * the chat database and then hand their results back through a Handler message, an EventBus post
 * or an Activity result. Every case reads only the two final fields, so one instance can be run
 * more than once, but each run repeats its side effects.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.contacts.ContactsFragment;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.EventAdapter;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaActivity;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.MessageReceiptActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

/** Runs one of several deferred actions, chosen by the action id, on the given receiver. */
public final class DispatchRunnable15 implements Runnable {
    /**
     * Selects the branch of run(). Each case casts receiver to a different type, so an id paired
     * with the wrong receiver fails with a ClassCastException when run() reaches that cast.
     */
    public final int actionId;
    /**
     * The object the chosen action works on. Most cases expect an Activity, fragment, service or
     * window controller, and case 12 expects a String origin. Cases that call
     * checkNotNullParameter throw at once if it is null.
     */
    public final Object receiver;

    /**
     * The receiver comes first and the action id second, the reverse of the field order.
     */
    public DispatchRunnable15(Object obj, int i) {
        this.actionId = i;
        this.receiver = obj;
    }

    @Override
    public final void run() {
        // Reused across cases: case 6 holds the consultation title here, and case 18 holds each
        // reader's uid here.
        String str;
        // Always true, and only read by case 6, which passes it to the DelayedAction it posts on
        // failure.
        boolean z = true;
        // Starts false on every run and serves as a per-case flag: a row already exists in case 6,
        // some timestamp was replaced in case 17, or no local stamp pack exists in case 25.
        boolean z2 = false;
        // Ids with no case of their own, including the gaps 2, 3, 4, 8 and so on, fall through to
        // default and are treated as a TaskEditActivity.
        switch (this.actionId) {
            case 0:
                AlbumListActivity albumListActivity = (AlbumListActivity) this.receiver;
                // Shows the pull-to-refresh spinner only while no load is in progress. When
                // isLoading is already true, the action does nothing.
                if (!albumListActivity.isLoading) {
                    albumListActivity.refreshLayout.setRefreshing(true);
                    return;
                }
                return;
            case 1:
                AppointmentDetailActivity appointmentDetailActivity = (AppointmentDetailActivity) this.receiver;
                // Kotlin's parameter null check throws if the captured activity reference is null.
                Intrinsics.checkNotNullParameter(appointmentDetailActivity, "this$0");
                Appointment appointment = appointmentDetailActivity.appointment;
                if (appointment != null) {
                    appointmentDetailActivity.bindContact(appointment.getTarget());
                    return;
                } else {
                    // Kotlin's error for reading a lateinit property before it is set. The
                    // following throw null is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mAppointment");
                    throw null;
                }
            case 5:
                ChattingActivity chattingActivity = (ChattingActivity) this.receiver;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                // Has no effect beyond touching the companion. The input panel is reset before
                // being collapsed.
                ChattingActivity.Companion.getClass();
                chattingActivity.inputManager.reset();
                chattingActivity.setInputExpanded(false);
                return;
            case 6:
                ConsultationActivity consultationActivity = (ConsultationActivity) this.receiver;
                Intrinsics.checkNotNullParameter(consultationActivity, "this$0");
                // The rest of this case makes a blocking server call and only switches to the UI
                // thread through runOnUiThread, so it is meant to run off the main thread.
                WebServerIF instance2 = WebServerIF.getInstance2(consultationActivity);
                ConsultationActivityBinding consultationActivityBinding = consultationActivity.mBinding;
                if (consultationActivityBinding != null) {
                    str = consultationActivityBinding.consultTitleEt.getText().toString();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ConsultationActivityBinding consultationActivityBinding2 = consultationActivity.mBinding;
                if (consultationActivityBinding2 != null) {
                    String obj2 = consultationActivityBinding2.consultDetailEt.getText().toString();
                    // If there are no auth parameters, the request is never sent and the result
                    // becomes the pair (-1, null), which the failure branch below handles.
                    LinkedHashMap authParams = instance2.buildAuthParams();
                    Pair pair;
                    // The pair carries the server error number as first and, only when that number
                    // is 0, the response body as second.
                    if (authParams == null) {
                        pair = new Pair(-1, null);
                    } else {
                        // Sends the title and detail typed by the user. The action name passed to
                        // execute is the same one later used to pull the body out of the response.
                        JsonObject execute = RetrofitUtil.execute("create_new_consultant_session", RetrofitUtil.createBizApi(false).createNewConsultantSession(authParams, str, obj2));
                        int parseErrNo = JsonHelper.parseErrNo(execute);
                        JsonObject jsonObject = null;
                        // Only a zero error number leads to any local storage. Any other value
                        // leaves jsonObject null.
                        if (parseErrNo == 0) {
                            JsonObject bodyObject = JsonHelper.getBodyObject(execute, "create_new_consultant_session");
                            String chatroomId = bodyObject.get("consultant_chatroom_id").getAsString();
                            String title = bodyObject.get("consultant_title").getAsString();
                            JsonObject userData = bodyObject.getAsJsonObject("user_data");
                            BuddyDetail buddyDetail = new BuddyDetail();
                            instance2.api.getClass();
                            JsonHelper.parseBuddyDetail(userData, buddyDetail, AppPreferences.isSortKeyNeeded());
                            // The parsed user data is stored as a buddy whose id is the new
                            // consultation chatroom id and whose nickname is the consultation
                            // title. The chatroom therefore appears in buddy lists under that
                            // title.
                            buddyDetail.userId = chatroomId;
                            buddyDetail.nickname = title;
                            ChatDatabase chatDatabase = instance2.accountManager;
                            chatDatabase.storeBuddy(buddyDetail);
                            if (!chatDatabase.isDbUnavailable()) {
                                try {
                                    // A distinct query on the chatroom id, used only to find out
                                    // whether a row exists. With a match, moveToFirst returns true
                                    // and the flag switches to update mode.
                                    Cursor query = chatDatabase.database.query(true, "consult_chatrooms", new String[]{"title"}, "consultant_chatroom_id=?", new String[]{chatroomId}, (String) null, (String) null, (String) null, (String) null);
                                    if (query != null && query.moveToFirst()) {
                                        z2 = true;
                                    }
                                    ChatDatabase.closeCursor(query);
                                    // The same values serve for insert and update, and is_active
                                    // is always set to 1. Any exception in this block is
                                    // swallowed, so a failed write still counts as a success for
                                    // the user.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("consultant_chatroom_id", chatroomId);
                                    contentValues.put("title", title);
                                    contentValues.put("is_active", 1);
                                    // Updating an existing row instead of inserting again keeps a
                                    // single row per chatroom id when the same id comes back
                                    // twice.
                                    if (z2) {
                                        chatDatabase.database.update("consult_chatrooms", contentValues, "consultant_chatroom_id=?", new String[]{chatroomId});
                                    } else {
                                        chatDatabase.database.insert("consult_chatrooms", (String) null, contentValues);
                                    }
                                } catch (Exception unused) {
                                }
                            }
                            // Observers of the three tables are notified even when the database
                            // was unavailable and nothing was written.
                            ChatDatabase.notifyChange2("buddy", (String) null);
                            ChatDatabase.notifyChange2("buddy_detail", (String) null);
                            ChatDatabase.notifyChange2("consult_chatrooms", (String) null);
                            jsonObject = bodyObject;
                        }
                        pair = new Pair(Integer.valueOf(parseErrNo), jsonObject);
                    }
                    // A null first or any non-zero value counts as failure. For example, a missing
                    // login gives -1 and a server refusal gives its own error number. Both show
                    // the error on the UI thread and dismiss the wait dialog without finishing the
                    // activity.
                    Integer num = (Integer) pair.first;
                    if (num == null || num.intValue() != 0) {
                        // Both runnables go through runOnUiThread, which this background thread
                        // needs before it can touch views.
                        consultationActivity.runOnUiThread(new DelayedAction(consultationActivity, z));
                        Integer num2 = (Integer) pair.first;
                        Intrinsics.checkNotNull(num2);
                        consultationActivity.runOnUiThread(new RunnableDispatcher(num2.intValue(), consultationActivity));
                        MessageBox messageBox = consultationActivity.getPresenter();
                        Intrinsics.checkNotNull(messageBox);
                        messageBox.dismissWaitDialog();
                        return;
                    }
                    // Reached only with error number 0, so second is the non-null body stored
                    // above.
                    String newChatroomId = ((JsonObject) pair.second).get("consultant_chatroom_id").getAsString();
                    // Announces the change to EventBus subscribers with the event type 5002 before
                    // the screen is left.
                    AvatarUpdatedEvent avatarUpdatedEvent = new AvatarUpdatedEvent();
                    avatarUpdatedEvent.type = 5002;
                    EventBus.getDefault().post(avatarUpdatedEvent);
                    // Opens StartActivity with the new chatroom id and a consultation flag, then
                    // dismisses the dialog and finishes this screen so that Back does not return
                    // to the filled-in form.
                    Intent intent = new Intent(consultationActivity, StartActivity.class);
                    intent.putExtra("income_msg_notification_para_id", newChatroomId);
                    intent.putExtra("income_msg_consult_notification", true);
                    consultationActivity.startActivity(intent);
                    MessageBox messageBox2 = consultationActivity.getPresenter();
                    Intrinsics.checkNotNull(messageBox2);
                    messageBox2.dismissWaitDialog();
                    consultationActivity.finish();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            case 7:
                // The favourites, structure or buddies changed: the tab loads its list again.
                ((ContactsFragment) this.receiver).dataLoader.load();
                return;
            case 9:
                // The static read has no effect; only the refresh indicator below is switched on.
                int i2 = DriveActivity.defaultCode;
                ((DriveActivity) this.receiver).swipeRefreshLayout.setRefreshing(true);
                return;
            case 11:
                EventsActivity eventsActivity = (EventsActivity) this.receiver;
                // Without a LinearLayoutManager attached, nothing scrolls.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) eventsActivity.recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    EventAdapter eventAdapter = eventsActivity.eventAdapter;
                    // Day headers are scanned in order, stopping at the first whose section title
                    // is today's title.
                    Iterator it = eventAdapter.sectionHeaderPositions.iterator();
                    // Stays 0 when no header matches today, so the list then scrolls to the top.
                    int i4 = 0;
                    // Counts headers as they are read, so the n-th header position is paired with
                    // the n-th group. This relies on sectionHeaderPositions and the groups being
                    // in the same order.
                    int section = 0;
                    loop1:
                    while (true) {
                        if (it.hasNext()) {
                            Integer num3 = (Integer) it.next();
                            Intrinsics.checkNotNull(num3);
                            // For example, if today's group is the third, the loop stops on the
                            // third header and scrolls to that header's adapter position.
                            Object dayKey = eventAdapter.getGroupItem(section++);
                            if (Intrinsics.areEqual(eventAdapter.getTodayTitle(), dayKey)) {
                                i4 = num3.intValue();
                                break;
                            }
                        } else {
                            break loop1;
                        }
                    }
                    linearLayoutManager.scrollToPosition(i4);
                    return;
                }
                return;
            case 12:
                // The receiver here is a String origin, and the saved geolocation permission for
                // that origin is cleared.
                GeolocationPermissions.getInstance().clear((String) this.receiver);
                return;
            case 14:
                FloatingButtonController floatingButtonWindow = (FloatingButtonController) this.receiver;
                Intrinsics.checkNotNullParameter(floatingButtonWindow, "this$0");
                // Hides only the button inside the floating view. The window itself stays
                // attached.
                View view = floatingButtonWindow.floatingButtonView;
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.floating_button)).setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingButtonView");
                    throw null;
                }
            case 15:
                PttFloatingWindow pttFloatingWindow = (PttFloatingWindow) this.receiver;
                Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
                // The floating view is created on first use, so a later run reuses the same view.
                if (pttFloatingWindow.floatingWindowView == null) {
                    pttFloatingWindow.createFloatingWindowView();
                }
                // Without the overlay permission, nothing is shown and no state changes.
                if (Settings.canDrawOverlays(pttFloatingWindow.context)) {
                    View view2 = pttFloatingWindow.floatingWindowView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        View view3 = pttFloatingWindow.expandMainView;
                        // If the expanded panel is already visible, it is left as is. Otherwise
                        // the collapsed view is shown and the window is recorded as collapsed.
                        if (view3 == null || view3.getVisibility() != View.VISIBLE) {
                            View view4 = pttFloatingWindow.collapseView;
                            if (view4 != null) {
                                view4.setVisibility(View.VISIBLE);
                                pttFloatingWindow.isCollapsed = true;
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("collapseView");
                            throw null;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 17:
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) this.receiver;
                // Stores the current group id as the activity's own uid before the list is built.
                forwardMessageActivity.mSelfUid = forwardMessageActivity.mChatManager.getCurrentGroupId();
                ChatDatabase forwardDatabase = forwardMessageActivity.mChatManager;
                // The result list is filled from the latest-chat-target table and then narrowed by
                // the filters further down.
                ArrayList newEmptyList = ChannelRegistry.newEmptyList(forwardDatabase);
                // When the database cannot be queried, the list stays empty, but the filters still
                // run and the empty list is still sent to the handler.
                if (!forwardDatabase.isDbUnavailableForQuery()) {
                    Cursor rawQuery = null;
                    try {
                        // Rows come ordered by the pinned-target join first and then by newest
                        // sent date. The column indexes read below follow this select list: target
                        // id, is_group, ext_scope, is_pinned, sentdate, msgtype.
                        rawQuery = forwardDatabase.database.rawQuery("select target.target_id,target.is_group,target.ext_scope, length(pinnedtarget.target_id) as is_pinned,target.sentdate,msg.msgtype from chatmessage_latest_target as target left join ext_contact on target.target_id=ext_contact.target_id left join chatmessage as msg on target.msg_id=msg.id left join pinned_chat_targets as pinnedtarget on target.target_id=pinnedtarget.target_id order by is_pinned desc, target.sentdate desc", (String[]) null);
                        if (rawQuery != null && rawQuery.moveToFirst()) {
                            do {
                                LatestChatTarget latestChatTarget = new LatestChatTarget();
                                latestChatTarget.chatId = rawQuery.getString(0);
                                // pinned is filled from the second column, is_group, so in the
                                // rest of this case pinned targets are treated as group chat
                                // rooms.
                                latestChatTarget.pinned = 1 == rawQuery.getInt(1);
                                // status becomes 1 only when the column is exactly 1; every
                                // other value maps to 0.
                                latestChatTarget.status = rawQuery.getInt(2) != 1 ? 0 : 1;
                                // isRead comes from the pinned-join length, which is non-zero only
                                // when a pinned_chat_targets row matched.
                                latestChatTarget.isRead = rawQuery.getInt(3) > 0;
                                latestChatTarget.timestamp = rawQuery.getLong(4);
                                String msgType = rawQuery.getString(5);
                                // Only rows whose latest message type is "i" are looked at here,
                                // and only when the hide-quit-temp-group setting is on.
                                if ("i".equals(msgType)) {
                                    AppPreferences appPreferences = forwardDatabase.settings;
                                    appPreferences.getClass();
                                    if (AppPreferences.isHideQuitTempGroupMsg()) {
                                        ChatMessage3 chatMessage3 = new ChatMessage3();
                                        chatMessage3.messageType = msgType;
                                        // When the helper reports true, the target takes the sent
                                        // date of the message it returned, and the flag records
                                        // that the SQL order may no longer hold.
                                        Pair fetchLastChatMessage = forwardDatabase.fetchLastChatMessage(latestChatTarget, chatMessage3);
                                        if (((Boolean) fetchLastChatMessage.second).booleanValue()) {
                                            z2 = true;
                                            latestChatTarget.timestamp = ((ChatMessage3) fetchLastChatMessage.first).sentDate;
                                        }
                                    }
                                }
                                // Pinned targets are resolved to a group chat room. A target whose
                                // room cannot be found is still kept.
                                if (latestChatTarget.pinned) {
                                    // The forward list shows, filters and confirms by the name kept in lastMessage.
                                    GroupChatRoom groupChatRoom = forwardDatabase.getGroupChatRoom(latestChatTarget.chatId);
                                    latestChatTarget.groupChatRoom = groupChatRoom;
                                    if (groupChatRoom != null) {
                                        latestChatTarget.lastMessage = groupChatRoom.groupName;
                                        AppPreferences appPreferences2 = forwardDatabase.settings;
                                        appPreferences2.getClass();
                                        // With the structure limit on, a room is kept only if it
                                        // is in the structure. Otherwise it is kept only if the
                                        // user is a member.
                                        if (AppPreferences.isStructureLimitOn()) {
                                            if (latestChatTarget.groupChatRoom.isInStructure()) {
                                                newEmptyList.add(latestChatTarget);
                                            }
                                        } else if (latestChatTarget.groupChatRoom.isMember()) {
                                            newEmptyList.add(latestChatTarget);
                                        }
                                    } else {
                                        newEmptyList.add(latestChatTarget);
                                    }
                                } else if (latestChatTarget.isActive()) {
                                    // Active targets are resolved to an external buddy and always
                                    // kept here. When that buddy is found, its name becomes the
                                    // label.
                                    ExtBuddy extBuddy = forwardDatabase.getExtBuddy(latestChatTarget.chatId);
                                    latestChatTarget.extBuddy = extBuddy;
                                    if (extBuddy != null) {
                                        latestChatTarget.lastMessage = extBuddy.getName();
                                    }
                                    newEmptyList.add(latestChatTarget);
                                } else {
                                    // All other targets are resolved to a buddy. An unknown buddy
                                    // is kept, and a known one is kept only if it passes the
                                    // structure visibility check, or, when the limit is off, if it
                                    // is neither deleted nor frozen.
                                    Buddy buddy = forwardDatabase.getBuddy(latestChatTarget.chatId);
                                    latestChatTarget.buddy = buddy;
                                    if (buddy != null) {
                                        latestChatTarget.lastMessage = buddy.nickname;
                                        AppPreferences appPreferences3 = forwardDatabase.settings;
                                        appPreferences3.getClass();
                                        if (AppPreferences.isStructureLimitOn()) {
                                            if (latestChatTarget.buddy.isVisibleToMe(ChatDatabase.appContext)) {
                                                newEmptyList.add(latestChatTarget);
                                            }
                                        } else if (!latestChatTarget.buddy.hasDeleted && !latestChatTarget.buddy.isFrozen) {
                                            newEmptyList.add(latestChatTarget);
                                        }
                                    } else {
                                        newEmptyList.add(latestChatTarget);
                                    }
                                }
                            } while (rawQuery.moveToNext());
                        }
                    } catch (Exception unused3) {
                    } finally {
                        // Runs even after an exception in the loop. In that case the list keeps
                        // the targets added before the failure.
                        ChatDatabase.closeCursor(rawQuery);
                        forwardDatabase.releasePtr();
                    }
                    // Re-sorts only when some timestamp was replaced above, since otherwise the
                    // query's own order still applies.
                    if (z2) {
                        Collections.sort(newEmptyList, new LatestTargetComparator());
                    }
                } else {
                    // Called on this path as well, so releasePtr runs exactly once whichever
                    // branch is taken.
                    forwardDatabase.releasePtr();
                }
                // Drops the targets a message may not be forwarded to
                Iterator it2 = newEmptyList.iterator();
                // True only when forwarding is restricted and the external-link limit setting is
                // on.
                boolean allowExternal;
                // When it is false, every active target is removed by the loop below.
                if (forwardMessageActivity.mForwardRestricted) {
                    forwardMessageActivity.mUserSetting.getClass();
                    allowExternal = AppPreferences.hasExtLinkLimit();
                } else {
                    allowExternal = false;
                }
                // Only active targets are checked. When the flag is true, one with no external
                // buddy is kept, and one with an external buddy is kept only if hideRemark is off,
                // updateTime is later than now and the link-limit setting is still on.
                while (it2.hasNext()) {
                    LatestChatTarget latestChatTarget2 = (LatestChatTarget) it2.next();
                    if (latestChatTarget2.isActive()) {
                        if (allowExternal) {
                            ExtBuddy extBuddy2 = latestChatTarget2.extBuddy;
                            if (extBuddy2 != null) {
                                boolean stillValid;
                                if (!extBuddy2.hideRemark && extBuddy2.updateTime > System.currentTimeMillis()) {
                                    AppPreferences.getInstance().getClass();
                                    stillValid = AppPreferences.hasExtLinkLimit();
                                } else {
                                    stillValid = false;
                                }
                                if (!stillValid) {
                                    it2.remove();
                                }
                            }
                        } else {
                            it2.remove();
                        }
                    }
                }
                // Removes non-pinned targets whose buddy is marked deleted, loading the buddy from
                // the database first if the build step left it null.
                Iterator it3 = newEmptyList.iterator();
                while (it3.hasNext()) {
                    LatestChatTarget latestChatTarget3 = (LatestChatTarget) it3.next();
                    if (!latestChatTarget3.pinned) {
                        if (latestChatTarget3.buddy == null) {
                            latestChatTarget3.buddy = forwardMessageActivity.mChatManager.getBuddy(latestChatTarget3.chatId);
                        }
                        Buddy buddy2 = latestChatTarget3.buddy;
                        if (buddy2 != null && buddy2.hasDeleted) {
                            it3.remove();
                        }
                    }
                }
                forwardMessageActivity.mUserSetting.getClass();
                // When department chats are hidden, pinned targets whose room is not a temporary
                // group are removed. Rooms that cannot be found are kept.
                if (!AppPreferences.isShowDeptChat()) {
                    Iterator it4 = newEmptyList.iterator();
                    while (it4.hasNext()) {
                        LatestChatTarget latestChatTarget4 = (LatestChatTarget) it4.next();
                        if (latestChatTarget4.pinned) {
                            if (latestChatTarget4.groupChatRoom == null) {
                                latestChatTarget4.groupChatRoom = forwardMessageActivity.mChatManager.getGroupChatRoom(latestChatTarget4.chatId);
                            }
                            GroupChatRoom groupChatRoom2 = latestChatTarget4.groupChatRoom;
                            if (groupChatRoom2 != null && !groupChatRoom2.isTempGroup) {
                                it4.remove();
                            }
                        }
                    }
                }
                // Removes non-pinned targets whose buddy is blocked. The buddy is fetched lazily,
                // as in the deleted-buddy pass.
                Iterator it5 = newEmptyList.iterator();
                while (it5.hasNext()) {
                    LatestChatTarget latestChatTarget5 = (LatestChatTarget) it5.next();
                    if (!latestChatTarget5.pinned) {
                        if (latestChatTarget5.buddy == null) {
                            latestChatTarget5.buddy = forwardMessageActivity.mChatManager.getBuddy(latestChatTarget5.chatId);
                        }
                        Buddy buddy3 = latestChatTarget5.buddy;
                        if (buddy3 != null && buddy3.isBlocked()) {
                            it5.remove();
                        }
                    }
                }
                // The last pass removes targets whose room or buddy disables forwarding. Pinned
                // targets with no room and non-pinned targets with no buddy remain.
                Iterator it6 = newEmptyList.iterator();
                while (it6.hasNext()) {
                    LatestChatTarget latestChatTarget6 = (LatestChatTarget) it6.next();
                    if (latestChatTarget6.pinned) {
                        GroupChatRoom groupChatRoom3 = latestChatTarget6.groupChatRoom;
                        if (groupChatRoom3 != null && groupChatRoom3.isForwardDisabled(forwardMessageActivity)) {
                            it6.remove();
                        }
                    } else {
                        if (latestChatTarget6.buddy == null) {
                            latestChatTarget6.buddy = forwardMessageActivity.mChatManager.getBuddy(latestChatTarget6.chatId);
                        }
                        Buddy buddy4 = latestChatTarget6.buddy;
                        if (buddy4 != null && buddy4.isForwardDisabled()) {
                            it6.remove();
                        }
                    }
                }
                // The filtered list goes to the activity's handler as message 1 under
                // "latest_target", so the UI is updated on the handler's thread and not here.
                Message obtainMessage = forwardMessageActivity.mHandler.obtainMessage(1);
                Bundle bundle2 = new Bundle();
                bundle2.putParcelableArrayList("latest_target", newEmptyList);
                obtainMessage.setData(bundle2);
                obtainMessage.sendToTarget();
                return;
            case 18:
                MessageReceiptActivity messageReceiptActivity = (MessageReceiptActivity) this.receiver;
                // For outgoing messages, the receipt list is first shown with no readers while the
                // server is queried.
                if (messageReceiptActivity.isMessageOut) {
                    messageReceiptActivity.loadReceipts((ArrayList) null);
                }
                // Collects the uids of users who have read the message.
                ArrayList arrayList2 = new ArrayList();
                WebServerIF wowServerApi = messageReceiptActivity.webServer;
                long j2 = messageReceiptActivity.msgUniqueKey;
                // The request is skipped when there are no auth parameters or the message key is
                // not positive, and errNo then stays -1 and leads to the error path.
                LinkedHashMap authParams2 = wowServerApi.buildAuthParams();
                int errNo = -1;
                if (authParams2 != null && j2 > 0) {
                    JsonObject execute2 = RetrofitUtil.execute("get_receipt_user", RetrofitUtil.createBizApi(false).getReceiptUser(authParams2, j2, 0));
                    errNo = JsonHelper.parseErrNo(execute2);
                    if (errNo == 0) {
                        JsonObject bodyObject2 = JsonHelper.getBodyObject(execute2, "get_receipt_user");
                        if (bodyObject2 != null) {
                            JsonArray users = JsonUtils.getArray(bodyObject2, "user");
                            if (users != null && users.size() > 0) {
                                int size = users.size();
                                int index = 0;
                                while (index < size) {
                                    JsonObject user = JsonUtils.getObjectAt(index, users);
                                    // A user counts as a reader only with a read_timestamp above 0
                                    // and a non-empty to_uid. For example, users with read
                                    // timestamps 0, 5 and 9 yield at most the last two uids.
                                    if (JsonUtils.getLong(user, "read_timestamp", -1) <= 0) {
                                        str = null;
                                    } else {
                                        str = JsonUtils.getString(user, "to_uid", (String) null);
                                    }
                                    if (!TextUtils.isEmpty(str)) {
                                        arrayList2.add(str);
                                    }
                                    index++;
                                }
                            }
                        }
                    }
                }
                // Message 3 tells the activity that loading failed, both for a server error and
                // for a member count that cannot be verified.
                Handler handler = messageReceiptActivity.handler;
                if (errNo == 0) {
                    // If the local member count does not match, group members are synced once and
                    // the check is repeated. A second mismatch ends in message 3.
                    boolean isMemberCountConsistent = messageReceiptActivity.isMemberCountConsistent();
                    if (!isMemberCountConsistent) {
                        WebServerIF.getInstance3().syncGroupMembers(messageReceiptActivity.groupId);
                        isMemberCountConsistent = messageReceiptActivity.isMemberCountConsistent();
                    }
                    if (isMemberCountConsistent) {
                        long j3 = messageReceiptActivity.msgUniqueKey;
                        ChatMessage3 messageByUniqueKey = messageReceiptActivity.database.getMessageByUniqueKey(j3);
                        if (messageByUniqueKey != null) {
                            // The stored read count is only raised, never lowered. For example, a
                            // stored count of 2 with 3 readers becomes 3, with sentStatus set to
                            // 3, while a stored 4 stays 4.
                            if (messageByUniqueKey.readCount < arrayList2.size()) {
                                messageByUniqueKey.readCount = arrayList2.size();
                                messageByUniqueKey.sentStatus = 3;
                                messageReceiptActivity.database.updateMessage(messageByUniqueKey);
                                ChatDatabase.notifyChange2("chatmessage", messageByUniqueKey.contactId);
                            }
                            // Listeners get the local message even when its count was not changed.
                            MessageReceiptEvent receiptEvent = new MessageReceiptEvent();
                            receiptEvent.message = messageByUniqueKey;
                            EventBus.getDefault().post(receiptEvent);
                        }
                        // Outgoing messages show the reader uids directly and skip the read and
                        // unread split below.
                        if (messageReceiptActivity.isMessageOut) {
                            messageReceiptActivity.loadReceipts(arrayList2);
                            return;
                        }
                        ArrayList<Buddy> arrayList3 = new ArrayList<>();
                        ArrayList<Buddy> arrayList4 = new ArrayList<>();
                        // Fills the read and unread buddy lists for the group from the reader uids
                        // and the sender uid. The lists are then reordered and sent to the handler
                        // as message 1 under "read" and "unread".
                        messageReceiptActivity.database.fillGroupBuddies(messageReceiptActivity.groupId, messageReceiptActivity.senderUid, arrayList2, arrayList3, arrayList4);
                        messageReceiptActivity.prioritizeGroupMembers(arrayList3, arrayList4);
                        Message obtainMessage2 = messageReceiptActivity.handler.obtainMessage(1);
                        Bundle bundle3 = new Bundle();
                        bundle3.putParcelableArrayList("read", arrayList3);
                        bundle3.putParcelableArrayList("unread", arrayList4);
                        obtainMessage2.setData(bundle3);
                        obtainMessage2.sendToTarget();
                        return;
                    }
                    Logger2.warn("MessageReceiptActivity", "verify member's count failure, group_id " + messageReceiptActivity.groupId);
                    handler.sendEmptyMessage(3);
                    return;
                }
                Logger2.error("MessageReceiptActivity", "#load server data error(" + errNo);
                handler.sendEmptyMessage(3);
                return;
            case 20:
                int i6 = PushToTalkHistoryActivity.INITIAL_OFFSET;
                PushToTalkHistoryActivity pushToTalkHistoryActivity = (PushToTalkHistoryActivity) this.receiver;
                Intrinsics.checkNotNullParameter(pushToTalkHistoryActivity, "this$0");
                BaseQuickAdapter baseQuickAdapter = pushToTalkHistoryActivity.mAdapter;
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.getLoadMoreModule().loadMoreEnd(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            case 21:
                int i7 = PushToTalkService.DEFAULT_INT;
                PushToTalkService pushToTalkService = (PushToTalkService) this.receiver;
                Intrinsics.checkNotNullParameter(pushToTalkService, "this$0");
                // Polls every two seconds for as long as the service keeps running
                while (true) {
                    // The static read has no effect on the loop.
                    int i8 = PushToTalkService.DEFAULT_INT;
                    // Each check sleeps two seconds on the calling thread, so this case blocks
                    // whichever thread runs it until the service stops.
                    if (PushToTalkService.PttUtils.INSTANCE.isServiceRunning(pushToTalkService)) {
                        Log.d("Service", "Service is running...");
                        try {
                            // An interrupt is only printed, and the loop carries on with the next
                            // check.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }
            case 22:
                // The tag is read but not used. This case only clears the loading state.
                String str2 = SearchInCloudActivity.Companion.getTAG();
                SearchInCloudActivity searchInCloudActivity = (SearchInCloudActivity) this.receiver;
                Intrinsics.checkNotNullParameter(searchInCloudActivity, "this$0");
                searchInCloudActivity.setLoading(false);
                return;
            case 23:
                int i9 = SelectAreaActivity.DEFAULT_CODE;
                SelectAreaActivity selectAreaActivity = (SelectAreaActivity) this.receiver;
                Intrinsics.checkNotNullParameter(selectAreaActivity, "this$0");
                // A success toast is shown before the result is set and the screen finishes.
                ToastUtils.showToast(selectAreaActivity, R.string.safety_area_success);
                // Set before finishing so the caller receives it.
                selectAreaActivity.setResult(Activity.RESULT_OK);
                selectAreaActivity.finish();
                return;
            case 25:
                int i10 = StampPackDownloadDetailActivity.DEFAULT_INT;
                StampPackDownloadDetailActivity stampPackDownloadDetailActivity = (StampPackDownloadDetailActivity) this.receiver;
                stampPackDownloadDetailActivity.getClass();
                WebServerIF instance22 = WebServerIF.getInstance2(stampPackDownloadDetailActivity);
                // The pack id is sent as text, and the same text is parsed back to an int for the
                // database lookups below.
                String valueOf = String.valueOf(stampPackDownloadDetailActivity.stampPack.packId);
                LinkedHashMap authParams3 = instance22.buildAuthParams();
                if (authParams3 != null) {
                    // The value 1 is passed with the pack id. Any non-zero error number ends the
                    // action without touching the database.
                    JsonObject execute3 = RetrofitUtil.execute("get_stamp_package_info", RetrofitUtil.createBizApi(false).getStampPackageInfo(authParams3, 1, valueOf));
                    if (JsonHelper.parseErrNo(execute3) == 0) {
                        JsonArray bodyArray = JsonHelper.getBodyArray(execute3, "get_stamp_package_info");
                        ArrayList arrayList5 = new ArrayList();
                        ArrayList arrayList6 = new ArrayList();
                        int parseInt = Integer.parseInt(valueOf);
                        ChatDatabase chatDatabase2 = instance22.accountManager;
                        // The local pack, when present, is passed along as the old entry so that
                        // the store call can compare or replace it.
                        if (chatDatabase2.getStampPackage(parseInt) != null) {
                            arrayList6.add(chatDatabase2.getStampPackage(Integer.parseInt(valueOf)));
                        }
                        // When the server returns data, only its first element is parsed and
                        // stored together with the local one, and the action ends there.
                        if (bodyArray != null && bodyArray.size() > 0) {
                            arrayList5.add(JsonHelper.parseStampPackage(JsonUtils.getObjectAt(0, bodyArray)));
                            chatDatabase2.storeStampPackages(arrayList6, arrayList5);
                            return;
                        }
                        // An empty server answer means the pack is marked deleted locally. Insert
                        // mode is used when no local row exists, and update mode otherwise.
                        if (arrayList6.isEmpty()) {
                            z2 = true;
                        }
                        if (!chatDatabase2.isDbUnavailable()) {
                            int updated = 0;
                            try {
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put("pack_id", valueOf);
                                contentValues2.put("is_deleted", 1);
                                // Both paths write the pack id with is_deleted set to 1.
                                if (z2) {
                                    chatDatabase2.database.insert("stamp_package", (String) null, contentValues2);
                                } else {
                                    updated = chatDatabase2.database.update("stamp_package", contentValues2, "pack_id=?", new String[]{String.valueOf(valueOf)});
                                }
                                // Only the update path changes this count. A zero count, which is
                                // the insert path or an update that matched no row, returns before
                                // the stamp history is removed.
                                if (updated == 0) {
                                    return;
                                }
                            } catch (Exception e2) {
                                // An exception is logged and control then falls through to the
                                // history delete below.
                                Logger2.logException("WeldaBex/Database", e2);
                            }
                            chatDatabase2.deleteStampHistory(Integer.parseInt(valueOf));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 26:
                StartActivity startActivity = (StartActivity) this.receiver;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                boolean z5 = StartActivity.running;
                // Asks the view model to recompute its state. The static read of the running flag
                // above has no effect.
                startActivity.getViewModel().refreshState();
                return;
            default:
                TaskEditActivity taskEditActivity = (TaskEditActivity) this.receiver;
                // Focus is requested before the caret is moved and the keyboard is shown, so the
                // keyboard attaches to this field.
                taskEditActivity.binding.contentText.requestFocus();
                EditText editText = taskEditActivity.binding.contentText;
                // Puts the caret after the last character, so the user continues typing at the end
                // of the existing text.
                editText.setSelection(editText.getText().length());
                ViewTextHelper.showKeyboard(taskEditActivity.binding.contentText);
                return;
        }
    }
}
