/*
 * Holds one entry of the recent-chat list: the chat id, details of the last message, a status, and
 * the group room, buddy or external contact the entry points to. Identity rests on chatId alone,
 * and equals and hashCode both use it, so a set or list holds one entry per chat. writeToParcel
 * and CREATOR pass the entry between Android components. Only nine fields travel, in one fixed
 * order that both sides must keep.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import unnamed.ChatMessage3;

/**
 * <p>最近聊天列表内容项的实体类，用于UI呈现及用户交互。</p>
 */
public class LatestChatTarget implements Parcelable {
    public String chatId;
    public long timestamp;
    /** Whether the target is a group chat, as ChatDatabase sets it and the chat lists read it. */
    public boolean pinned;
    public long lastMessageId;
    public String lastMessage;
    public int status;
    public ChatMessage3 chatMessage;
    public GroupChatRoom groupChatRoom;
    public Buddy buddy;
    public ExtBuddy extBuddy;
    public int unreadCount = 0;
    /** Whether the chat is pinned (pinned_chat_targets), as the chat list and its pin toggle read it. */
    public boolean isRead = false;
    public int sortOrder = 0;
    public boolean isSelected = false;
    /** The room's, external contact's or buddy's name, as the forward list shows it. */
    public String displayName;

    public LatestChatTarget() {
        status = 0;
    }

    /**
     * A zero status counts as inactive, and the constructor starts every instance at zero.
     */
    public final boolean isActive() {
        return 0 != status;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LatestChatTarget that = (LatestChatTarget) o;
        return Objects.equals(chatId, that.chatId);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(chatId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match createFromParcel field for field. chatMessage,
        // unreadCount, isRead, sortOrder, isSelected and displayName are not written, so a copy
        // read back holds null, 0 or false there.
        dest.writeString(chatId);
        dest.writeLong(timestamp);
        // The boolean travels as an int, 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(pinned ? 1 : 0);
        dest.writeLong(lastMessageId);
        dest.writeString(lastMessage);
        dest.writeInt(status);
        dest.writeParcelable(groupChatRoom, flags);
        dest.writeParcelable(buddy, flags);
        dest.writeParcelable(extBuddy, flags);
    }

    public static Parcelable.Creator<LatestChatTarget> CREATOR = new Parcelable.Creator<LatestChatTarget>() {

        @Override
        public final LatestChatTarget createFromParcel(Parcel source) {

            LatestChatTarget v = new LatestChatTarget();

            v.chatId = source.readString();
            v.timestamp = source.readLong();
            v.pinned = 1 == source.readInt();
            v.lastMessageId = source.readLong();
            v.lastMessage = source.readString();
            v.status = source.readInt();
            // Each nested object is read with its own class's loader, and a null written by
            // writeParcelable comes back as null.
            v.groupChatRoom = source.readParcelable(GroupChatRoom.class.getClassLoader());
            v.buddy = source.readParcelable(Buddy.class.getClassLoader());
            v.extBuddy = source.readParcelable(ExtBuddy.class.getClassLoader());

            return v;
        }

        @Override
        public final LatestChatTarget[] newArray(int size) {
            return new LatestChatTarget[size];
        }
    };

}
