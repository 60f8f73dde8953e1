/*
 * Represents a notice that someone reacted to a message with an emoji, carrying the message key,
 * chat id, reactor, optional group name and emoji code. writeToParcel and CREATOR handle the same
 * eight fields in the same order. toMessage turns the notice into a ChatMessage3 addressed to the
 * group or to the reactor.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChatMessage3;

/**
 * Emoji反应通知实体类
 */
public class EmojiReactNotification implements Parcelable {
    
    public long sequence;
    
    /** 发送消息的唯一键 */
    public long messageId;
    
    public String reactorName;
    
    public int reactionType;
    
    /** 群聊名称（仅群聊消息时有值） */
    public String groupName;
    
    public long timestamp;
    
    public long chatId;
    
    /** 表情图片代码 */
    public String emojiCode;

    /**
     * sequence and messageId default to Integer.MAX_VALUE widened to long, not to Long.MAX_VALUE.
     */
    public EmojiReactNotification() {
        sequence = Integer.MAX_VALUE;
        messageId = Integer.MAX_VALUE;
        reactorName = null;
        reactionType = 0;
        groupName = null;
        timestamp = 0L;
        chatId = 0L;
        emojiCode = null;
    }
    
    /**
     * 转换为消息对象
     */
    public ChatMessage3 toMessage() {
        ChatMessage3 msg = new ChatMessage3();
        // A null or empty groupName means a one-to-one reaction, so the contact becomes
        // reactorName.
        boolean isGroup = null != groupName && !groupName.isEmpty();
        msg.isGroupChat =  isGroup ;
        
        // 根据是否群聊设置联系人
        if (isGroup) {
            msg.contactId = groupName;
        } else {
            msg.contactId = reactorName;
        }
        
        // 基本属性
        msg.sentDate = timestamp;
        msg.content = emojiCode;
        // messageId becomes the message's uniqueKey and chatId fills its messageId field; sequence
        // and reactionType are not carried over.
        msg.uniqueKey = messageId;
        msg.messageId = chatId;

        return msg;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field needs the same
     * position in both.
     */
    public static final Creator<EmojiReactNotification> CREATOR = new Creator<EmojiReactNotification>() {
        @Override
        public EmojiReactNotification createFromParcel(Parcel in) {
            EmojiReactNotification notification = new EmojiReactNotification();
            notification.sequence = in.readLong();
            notification.messageId = in.readLong();
            notification.reactorName = in.readString();
            notification.reactionType = in.readInt();
            notification.groupName = in.readString();
            notification.timestamp = in.readLong();
            notification.chatId = in.readLong();
            notification.emojiCode = in.readString();
            return notification;
        }

        @Override
        public EmojiReactNotification[] newArray(int size) {
            return new EmojiReactNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sequence);
        dest.writeLong(messageId);
        dest.writeString(reactorName);
        dest.writeInt(reactionType);
        dest.writeString(groupName);
        dest.writeLong(timestamp);
        dest.writeLong(chatId);
        dest.writeString(emojiCode);
    }

    /**
     * Assigns every field directly with no checks, so null strings pass through and are parceled
     * as null.
     */
    public EmojiReactNotification(long sequence, long messageId, String reactorName,
                                  int reactionType, String groupName, long timestamp,
                                  long chatId, String emojiCode) {
        this.sequence = sequence;
        this.messageId = messageId;
        this.reactorName = reactorName;
        this.reactionType = reactionType;
        this.groupName = groupName;
        this.timestamp = timestamp;
        this.chatId = chatId;
        this.emojiCode = emojiCode;
    }
}
