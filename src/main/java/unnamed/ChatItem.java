package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

/**
 * One row of a chat: a message, or, with no message, the date separator shown before the first
 * message of a day. Two rows are equal when they hold the same message, so a message's row is
 * found with indexOf(new ChatItem(message)).
 */
public class ChatItem implements MultiItemEntity {
    /** Row type of a date separator. */
    public static final int TYPE_SEPARATOR = 1;

    public ChatMessage3 message;
    /** The day a separator stands for, in milliseconds. */
    public long date;

    public ChatItem(ChatMessage3 message) {
        this.message = message;
    }

    public boolean isSeparator() {
        return message == null;
    }

    // Other names callers use for isSeparator.
    public boolean isHeader() { return isSeparator(); }
    public boolean isPlaceholder() { return isSeparator(); }
    public boolean isLoaded() { return isSeparator(); }

    /** A separator's day, else the message's sent time. */
    public long getTime() {
        return message == null ? date : message.sentDate;
    }

    @Override
    public int getItemType() {
        return isSeparator() ? TYPE_SEPARATOR : 0;
    }

    public int getItemType(boolean ignored) { return getItemType(); }
    public int getViewType() { return getItemType(); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatItem)) return false;
        ChatItem other = (ChatItem) o;
        return message == null ? other.message == null && date == other.date : message.equals(other.message);
    }

    @Override
    public int hashCode() {
        return message == null ? Long.hashCode(date) : message.hashCode();
    }
}
