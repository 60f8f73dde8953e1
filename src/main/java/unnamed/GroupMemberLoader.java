/*
 * Refreshes group members for one account on a background Runnable. With no known chat room, the
 * group info is fetched, and members are synced for a temporary group. A known temporary room is
 * synced directly, and a known non-temporary room is only logged. The account is then removed from
 * the adapter's loading set, and chat message change listeners are notified if anything updated.
 */
package unnamed;

import android.util.Pair;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.SelectIContactAdapter;

public final class GroupMemberLoader implements Runnable {
    public final SelectIContactAdapter adapter;
    public final GroupChatRoom chatRoom;
    public final String account;

    public GroupMemberLoader(SelectIContactAdapter adapterVar, GroupChatRoom groupChatRoom, String account) {
        this.adapter = adapterVar;
        this.chatRoom = groupChatRoom;
        this.account = account;
    }

    @Override
    public final void run() {
        SelectIContactAdapter adapterVar = this.adapter;
        WebServerIF webServerIF = WebServerIF.getInstance2(adapterVar.appContext);
        GroupChatRoom chatRoom = this.chatRoom;
        String account = this.account;
        boolean updated = false;
        if (chatRoom == null) {
            Pair<Integer, GroupChatRoom> groupInfo = webServerIF.getGroupInfo(account);
            if (((Number) groupInfo.first).intValue() == 0) {
                GroupChatRoom groupChatRoom = groupInfo.second;
                if (groupChatRoom != null) {
                    if (groupChatRoom.isTempGroup) {
                        webServerIF.syncGroupMembers(account);
                    }
                }
            }
            int intValue = ((Number) groupInfo.first).intValue();
            // A first value of 0 or 1000 sets updated, even when the member sync result above is
            // ignored.
            if (intValue == 0 || 1000 == intValue) {
                updated = true;
            }
        } else {
            if (!chatRoom.isTempGroup) {
                Logger2.warn("SelectIContactAdapter", "should not download dept members!");
            } else {
                // Only a sync result of 0 counts as updated.
                updated = webServerIF.syncGroupMembers(account) == 0;
            }
        }
        // Runs on every normal path, so the loading entry is cleared even when nothing changed.
        adapterVar.loadingIds.remove(account);
        if (updated) {
            ChatDatabase.notifyChange2("chatmessage", account);
            ChatDatabase.notifyChange2("chatmessage_latest_target", null);
        }
    }
}
