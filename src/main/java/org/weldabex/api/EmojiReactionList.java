/*
 * Groups the reactions on one message, keeping the reaction list together with a parallel list of
 * their type strings, and carries both through Parcel.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmojiReactionList implements Parcelable {
    public String messageId;
    public long timestamp;
    public ArrayList<String> reactionTypes;
    public ArrayList<EmojiReaction> reactions;

    public EmojiReactionList() {
        messageId = null;
        timestamp = Long.MAX_VALUE;
        reactionTypes = new ArrayList();
        reactions = new ArrayList();
    }

    /**
     * Returns the timestamp of the first reaction whose type equals the argument, or
     * Integer.MAX_VALUE when none matches; a null argument with a non-empty list throws
     * NullPointerException.
     */
    public long getTimestampForType(String reactionType) {
        for(EmojiReaction e : reactions) {
            if(reactionType.equals(e.reactionType))
                return e.timestamp;
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Starts from the no-op int constructor, then reads fields in writeToParcel order.
     */
    public static final Creator<EmojiReactionList> CREATOR = new Creator() {
        public EmojiReactionList createFromParcel(Parcel in) {
            EmojiReactionList emojiReactionList = new EmojiReactionList(0);
            emojiReactionList.messageId = in.readString();
            emojiReactionList.timestamp = in.readLong();
            emojiReactionList.reactionTypes = in.createStringArrayList();
            emojiReactionList.reactions = in.createTypedArrayList(EmojiReaction.CREATOR);

            return emojiReactionList;
        }

        public EmojiReactionList[] newArray(int size) {
            return new EmojiReactionList[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.messageId);
        out.writeLong(this.timestamp);
        out.writeStringList(this.reactionTypes);
        out.writeTypedList(this.reactions);
    }

    /**
     * Keeps the given list itself rather than a copy and derives reactionTypes one entry per
     * reaction, so a repeated type appears as many times as it occurs.
     */
    public EmojiReactionList(long timestamp, String messageId, ArrayList<EmojiReaction> emojiReactionsList) {
        this.messageId = messageId;
        this.timestamp = timestamp;
        this.reactions = emojiReactionsList;
        this.reactionTypes = new ArrayList<String>();
        for (EmojiReaction r : emojiReactionsList) {
            reactionTypes.add(r.reactionType);
        }
    }

    // Leaves all fields unset; the creator fills them from the parcel.
    public EmojiReactionList(int ignored) {}

}
