/*
 * Describes a task shared into a chat: the target id, whether the target is a one-to-one chat, and
 * the sender. getChatMessage turns it into an outgoing ChatMessage3 of type send_task. isRootGroup
 * asks ChatDatabase about the target room.
 */
package org.weldabex.api;

import unnamed.NetworkUtils;

import android.content.Context;

import org.parceler.Parcel;

import unnamed.ChatMessage3;
import unnamed.DateTimeUtils;
import unnamed.SqlArgs;

@Parcel
public class TaskMessage {

    public String targetId;
    public boolean isPersonal;
    public String sender;

    /**
     * TaskMessage$$Parcelable.read creates instances through this no-argument constructor.
     */
    public TaskMessage() {
    }

    public ChatMessage3 getChatMessage(Context ctx) {

        ChatMessage3 v = new ChatMessage3();

        v.localUniqueKey = SqlArgs.newUniqueKey();

        v.contactId = targetId;
        v.isGroupChat = !isPersonal;
        // groupSender is set only for group chats, because isGroupChat is the inverse of
        // isPersonal.
        if (v.isGroupChat) v.groupSender = sender;

        v.content = "";
        v.messageType = "send_task";
        v.ioType = 0;
        v.contactScope = 0;

        v.sentDate = DateTimeUtils.getServerTimeMillis(ctx);
        // The status is 4 when showNetworkExceptionIfNeeded returns true, and 0 otherwise.
        v.sentStatus = NetworkUtils.showNetworkExceptionIfNeeded(ctx, false) ? 4 : 0;

        return v;
    }

    public boolean isRootGroup(Context ctx) {
        // A personal target returns false without opening the database.
        if (isPersonal) return false;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(ctx);
        return chatDatabase.getGroupChatRoom(targetId).isRoot();
    }

    /**
     * @param targetId 目标id，群或好友
     */
    public TaskMessage(String targetId, boolean isPersonal, String sender) {
        this.targetId = targetId;
        this.isPersonal = isPersonal;
        this.sender = sender;
    }
}
