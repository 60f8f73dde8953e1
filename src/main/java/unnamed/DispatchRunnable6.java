/*
 * Runnable that performs one of six tasks chosen by mode, casting target to the owner type that
 * mode expects. Mode 1 loads room, caller and members for a GroupCallActivity and reports each
 * stage through its Handler; mode 3 downloads the user's groups and stores them in the chat
 * database; mode 4 signs out from a PinGestureLockActivity and opens login; mode 5 requests
 * reactions for one message; modes 2 and 6 reset a panel layout or clear a search flag. Target and
 * mode must match, since each case casts without checking, and any other mode does nothing.
 */
package unnamed;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity;
import org.garrorio.wowtalkbiz.sms.ReactionUserListActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class DispatchRunnable6 implements Runnable {
    /**
     * Selects the branch in run; only the values 1 to 6 do any work.
     */
    public final int mode;
    /**
     * Owner object whose concrete type depends on mode, for example GroupCallActivity for 1 or
     * SearchActivity for 6.
     */
    public final Object target;

    public DispatchRunnable6(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Blocks on a network request and database writes on the calling thread, and touches no views.
     */
    private void loadMyGroups() {
        PickDeptAndGroupActivity activity = (PickDeptAndGroupActivity) target;
        WebServerIF appApi = activity.webServer;
        LinkedHashMap<String, String> linkedHashMap = appApi.buildAuthParams();
        // A null auth map means no request is sent and nothing changes.
        if (linkedHashMap != null) {
            String str = "get_my_groups";
            JsonObject jsonObject = RetrofitUtil.execute(str, RetrofitUtil.createBizApi(false).getMyGroups(linkedHashMap, 1));
            // An error number of 0 marks success; any other value leaves both preferences and
            // database untouched.
            if (JsonHelper.parseErrNo(jsonObject) == 0) {
                appApi.api.getClass();
                SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
                // The downloaded flag is set on every successful response, even when the group
                // list turns out empty or missing.
                editor.putBoolean("temp_groups_downloaded", true);
                editor.apply();
                JsonArray jsonArray = JsonUtils.getJsonArray(JsonHelper.getBodyObject(jsonObject, str), "group");
                if (jsonArray != null && jsonArray.size() > 0) {
                    // Each JSON entry is parsed into a new GroupChatRoom; the HashSet drops rooms
                    // that compare equal before they are stored.
                    HashSet<GroupChatRoom> hashSet2 = new HashSet();
                    for (int i12 = 0; i12 < jsonArray.size(); i12++) {
                        JsonObject jsonObject2 = JsonUtils.getJsonObject(i12, jsonArray);
                        GroupChatRoom groupChatRoom = new GroupChatRoom();
                        JsonHelper.parseGroupChatRoom(jsonObject2, groupChatRoom);
                        hashSet2.add(groupChatRoom);
                    }
                    ChatDatabase database = appApi.accountManager;
                    // Locking the database object keeps this batch apart from other code
                    // synchronising on it, and the closed check skips writing to a closed
                    // database.
                    synchronized (database) {
                        if (!database.isClosed()) {
                            try {
                                // All rooms are stored inside one transaction; an exception is
                                // logged and the transaction is still ended in finally.
                                database.db.beginTransactionNonExclusive();
                                for (GroupChatRoom room : hashSet2) {
                                    database.storeGroupChatRoom(room);
                                }
                                database.db.setTransactionSuccessful();
                            } catch (Exception e) {
                                Logger2.logException("Messenger/Database", "#storeGroupChatRooms", e);
                            } finally {
                                database.endTransaction();
                            }
                        }
                    }
                    // Observers of group_chatroom are notified once after the batch, outside the
                    // lock, and only when the list was non-empty.
                    ChatDatabase.notifyChange("group_chatroom", null);
                }
            }
        }
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                // One Message carries the final result in arg1: 2 for a restricted and archived
                // room, 1 for no room, 4 for an unknown caller, 0 for success; empty messages 3
                // and 2 are sent along the way.
                Message buildMessage = Message.obtain();
                buildMessage.what = 1;
                GroupCallActivity activity = (GroupCallActivity) target;
                WebServerIF webIF = activity.storageManager;
                // An uninitialised late property throws here instead of yielding null; the same
                // guard repeats before each use of mWebIF and mDB below.
                if (webIF == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebIF");
                    throw null;
                }
                // The first element of the server result is an error code; only 0 means the room
                // in the second element can be read.
                Pair rs1 = webIF.getGroupInfo(activity.channelId);
                Integer num1 = (Integer) rs1.first;
                Handler handler = activity.handler;
                // On server failure the local room is not reloaded, so whatever groupChatRoom the
                // activity already holds decides the next step.
                if (num1 != null && num1 == 0) {
                    // A room that is both restricted and archived ends the load with arg1 2.
                    if (((GroupChatRoom) rs1.second).isRestricted() && ((GroupChatRoom) rs1.second).isArchived()) {
                        buildMessage.arg1 = 2;
                        handler.sendMessage(buildMessage);
                        return;
                    }
                    ChatDatabase database = activity.apiClient;
                    if (database == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDB");
                        throw null;
                    }
                    activity.groupChatRoom = database.getGroupChatRoom(activity.channelId);
                }
                if (activity.groupChatRoom == null) {
                    buildMessage.arg1 = 1;
                    handler.sendMessage(buildMessage);
                    return;
                } else {
                    // Empty message 3 is sent as soon as the room is known, before the caller is
                    // resolved.
                    handler.sendEmptyMessage(3);
                    ChatDatabase database2 = activity.apiClient;
                    if (database2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDB");
                        throw null;
                    }
                    // The caller is looked up locally first, fetched from the server only if
                    // missing, and read back from the database only when that fetch returns 0.
                    Buddy buddy = database2.getBuddy(activity.callerUid);
                    if (buddy == null) {
                        WebServerIF webServerIF2 = activity.storageManager;
                        if (webServerIF2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mWebIF");
                            throw null;
                        }
                        if (webServerIF2.fetchBuddy(activity.callerUid, true) == 0) {
                            ChatDatabase database3 = activity.apiClient;
                            if (database3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mDB");
                                throw null;
                            }
                            buddy = database3.getBuddy(activity.callerUid);
                        }
                    }
                    if (buddy == null) {
                        buildMessage.arg1 = 4;
                        handler.sendMessage(buildMessage);
                        return;
                    } else {
                        // The caller's userId is parsed by JsonUtils.parseUid and paired with the
                        // Buddy, then empty message 2 follows.
                        activity.callerInfo = new AgoraBuddy(JsonUtils.parseUid(buddy.userId), buddy);
                        handler.sendEmptyMessage(2);
                        GroupChatRoom groupChatRoom = activity.groupChatRoom;
                        Intrinsics.checkNotNull(groupChatRoom);
                        ArrayList groupMembers;
                        // Temporary groups read members from the group member table; other rooms
                        // are read as department members.
                        if (groupChatRoom.isTempGroup) {
                            ChatDatabase database4 = activity.apiClient;
                            if (database4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mDB");
                                throw null;
                            }
                            groupMembers = database4.getGroupMembers(activity.channelId, true, false);
                            Intrinsics.checkNotNullExpressionValue(groupMembers, "getGroupMembers(...)");
                        } else {
                            ChatDatabase database5 = activity.apiClient;
                            if (database5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mDB");
                                throw null;
                            }
                            groupMembers = database5.getDeptMembers(activity.channelId, false);
                            Intrinsics.checkNotNullExpressionValue(groupMembers, "getDeptMembers(...)");
                        }
                        int size = groupMembers.size();
                        GroupChatRoom groupChatRoom2 = activity.groupChatRoom;
                        Intrinsics.checkNotNull(groupChatRoom2);
                        // When the local list size disagrees with memberCount, members are
                        // resynced from the server and reread, but only when the sync reports 0;
                        // otherwise the local list is kept as it is.
                        if (size != groupChatRoom2.memberCount) {
                            GroupChatRoom groupChatRoom3 = activity.groupChatRoom;
                            Intrinsics.checkNotNull(groupChatRoom3);
                            if (groupChatRoom3.isTempGroup) {
                                WebServerIF webServerIF3 = activity.storageManager;
                                if (webServerIF3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mWebIF");
                                    throw null;
                                }
                                if (webServerIF3.syncGroupMembers(activity.channelId) == 0) {
                                    ChatDatabase database4 = activity.apiClient;
                                    if (database4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mDB");
                                        throw null;
                                    }
                                    groupMembers = database4.getGroupMembers(activity.channelId, true, false);
                                    Intrinsics.checkNotNullExpressionValue(groupMembers, "getGroupMembers(...)");
                                }
                            } else {
                                // Department sync needs the current user id and company id from
                                // AppPreferences, not the channel id.
                                AppPreferences prefs = AppPreferences.getInstance(activity);
                                WebServerIF webServerIF4 = activity.storageManager;
                                if (webServerIF4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mWebIF");
                                    throw null;
                                }
                                prefs.getClass();
                                String companyId = AppPreferences.getCompanyId();
                                Integer num = webServerIF4.syncDepartments(AppPreferences.getUid(), companyId).first;
                                if (num != null && num == 0) {
                                    ChatDatabase database5 = activity.apiClient;
                                    if (database5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mDB");
                                        throw null;
                                    }
                                    groupMembers = database5.getDeptMembers(activity.channelId, false);
                                    Intrinsics.checkNotNullExpressionValue(groupMembers, "getDeptMembers(...)");
                                }
                            }
                        }
                        // Each member found in the first buddy list is removed from the members;
                        // if it is also in the second list, a GroupMember copy is put back at the
                        // front, otherwise it stays out and is counted. Example: members A, B, C,
                        // first list A, B, second list A gives A, C with a count of 1.
                        ArrayList arrayList = BuddyBots.getBuddyList(activity, false, false);
                        ArrayList botBuddyList = BuddyBots.getBuddyList(activity, true, false);
                        ArrayList list2 = new ArrayList();
                        int botCount = 0;
                        Iterator<Buddy> it = arrayList.iterator();
                        while (it.hasNext()) {
                            Buddy next = it.next();
                            int indexOf = groupMembers.indexOf(next);
                            if (indexOf != -1) {
                                GroupMember buddy2 = (GroupMember) groupMembers.remove(indexOf);
                                if (botBuddyList.contains(buddy2)) {
                                    list2.add(new GroupMember(buddy2));
                                } else {
                                    botCount++;
                                }
                            }
                        }
                        if (!list2.isEmpty()) {
                            // Reinserted entries go to the front in the order they appear in the
                            // first list.
                            groupMembers.addAll(0, list2);
                        }
                        // memberCount drops by the count of members left out, and message 3 is
                        // sent again after the change.
                        if (botCount != 0) {
                            GroupChatRoom groupChatRoom5 = activity.groupChatRoom;
                            Intrinsics.checkNotNull(groupChatRoom5);
                            groupChatRoom5.memberCount -= botCount;
                            handler.sendEmptyMessage(3);
                        }
                        // Each remaining member becomes an AgoraBuddy appended to the activity's
                        // member list, after anything it already holds.
                        Iterator<Buddy> it2 = groupMembers.iterator();
                        while (it2.hasNext()) {
                            Buddy next2 = it2.next();
                            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
                            Buddy buddy3 = (GroupMember) next2;
                            activity.getMembers().add(new AgoraBuddy(JsonUtils.parseUid(buddy3.userId), buddy3));
                        }
                        // arg1 0 is only reached once room, caller and members have all been set.
                        buildMessage.arg1 = 0;
                        handler.sendMessage(buildMessage);
                        return;
                    }
                }
            }
            case 2:
                ((PanelSwitchLayout) target).resetState();
                return;
            case 3:
                loadMyGroups();
                return;
            case 4: {
                // The steps run in this order: unregister push, delete local data, log out on the
                // server, clear the current account, delete the FCM token, stop background
                // services, then start login.
                PinGestureLockActivity activity = (PinGestureLockActivity) target;
                ManageAccountsActivity.unregisterPush(activity);
                ManageAccountsActivity.deleteAllLocalData(activity, false);
                WebServerIF webServerIF5 = WebServerIF.getInstance2(activity);
                webServerIF5.logout();
                activity.userManager.clearCurrentAccount();
                ManageAccountsActivity.deleteFcmToken(activity);
                ManageAccountsActivity.stopBackgroundServices(activity);
                LoginActivity.LoginLauncher.start(activity, null);
                return;
            }
            case 5: {
                // The reaction fetch takes a list of message ids, so the single id is wrapped; the
                // second list is empty and the last argument is 0.
                ArrayList<Long> messageIds = new ArrayList<>();
                ReactionUserListActivity activity2 = (ReactionUserListActivity) target;
                messageIds.add(activity2.messageId);
                activity2.reactionManager.fetchReactions(messageIds, new ArrayList(), activity2.chatRoomId, 0L);
                return;
            }
            case 6:
                ((SearchActivity) target).filterPending = false;
                return;
        }
    }
}
