/*
 * Syncs one group chat room's members with the server and, only when the sync call returns 0,
 * sends a change notification for the group_chatroom table; any other result sends nothing.
 */
package org.garrorio.wowtalkbiz.ui;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;

final class GroupCheckRunnable implements Runnable {
    private final GroupChatRoom room;
    private final PickDeptAndGroupActivity.GroupAdapter adapter;

    GroupCheckRunnable(PickDeptAndGroupActivity.GroupAdapter adapter, GroupChatRoom room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void run() {
        if (WebServerIF.getInstance2(adapter.context).syncGroupMembers(room.groupID) == 0) {
            ChatDatabase.notifyChange2("group_chatroom", null);
        }
    }
}
