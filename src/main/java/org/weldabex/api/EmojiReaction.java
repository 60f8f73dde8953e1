/*
 * Models one user's emoji reaction as a parcelable record and translates a reaction between three
 * forms: the wire string such as "heart", the ReactionType constant, and the rendered emoji text.
 * ReactionType.parseType turns a string into a constant, emojiForType chains that into the
 * ReactionEmoji of the same name and renders it, and typeFromEmoji goes back from rendered text to
 * a ReactionType. Both enums list the same eighteen names, so a new reaction has to be added to
 * both enums and to both lookup methods. Instances pass through Parcel field by field in one fixed
 * order.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EmojiReaction implements Parcelable {

    public final String senderName;
    public final long timestamp;
    public final String reactionType;
    public final long userId;

    /**
     * Placeholder instance: both string fields are null and both long fields hold
     * Integer.MAX_VALUE widened to long (2147483647), not Long.MAX_VALUE.
     */
    public EmojiReaction() {
        senderName = null;
        timestamp = Integer.MAX_VALUE;
        reactionType = null;
        userId = Integer.MAX_VALUE;
    }

    /**
     * Maps each reaction name to a Unicode code point; its constants carry the same names as
     * ReactionType, which is how emojiForType and typeFromEmoji pair the two enums.
     */
    public enum ReactionEmoji{
        REACTION_TYPE_SMILEY(128513),                            // 😁
        REACTION_TYPE_CRY(128557),                               // 😭
        REACTION_TYPE_OK(128076),                                // 👌
        REACTION_TYPE_GOOD(128077),                              // 👍
        REACTION_TYPE_CLAPPING(128079),                          // 👏
        REACTION_TYPE_FLEXED_BICEPS(128170),                     // 💪
        REACTION_TYPE_HEART(10084),                              // ❤
        REACTION_TYPE_ROSE(127801),                              // 🌹
        REACTION_TYPE_PARTY_POPPER(127881),                      // 🎉
        REACTION_TYPE_PILL(128138),                              // 💊
        REACTION_TYPE_CAKE(127874),                              // 🎂
        REACTION_TYPE_BOWING(128583),                            // 🙇
        REACTION_TYPE_PRAY(128591),                              // 🙏
        REACTION_TYPE_FIRE(128293),                              // 🔥
        REACTION_TYPE_PERSON_GESTURING_OK(128582),               // 🙆
        REACTION_TYPE_JOY(128514),                               // 😂
        REACTION_TYPE_BLUSH(128522),                             // 😊
        REACTION_TYPE_EYES(128064);                              // 👀

        private final int unicode;

        ReactionEmoji(int unicode) {
            this.unicode = unicode;
        }

        /**
         * Static accessor for the code point; passing null throws NullPointerException.
         */
        public static int codePointOf(ReactionEmoji emoji) { return emoji.unicode; }

        /**
         * Builds a new String on every call; Character.toChars gives a surrogate pair for code
         * points above 0xFFFF, so 128513 yields a string of length 2, while 10084 yields a single
         * char.
         */
        public String toEmoji() {
            return new String(Character.toChars(this.unicode));
        }
    }


    // Reaction types and their string values.
    public enum ReactionType {
        REACTION_TYPE_SMILEY("smiley"),
        REACTION_TYPE_CRY("cry"),
        REACTION_TYPE_OK("ok"),
        REACTION_TYPE_GOOD("good"),
        REACTION_TYPE_CLAPPING("clapping"),
        REACTION_TYPE_FLEXED_BICEPS("flexed_biceps"),
        REACTION_TYPE_HEART("heart"),
        REACTION_TYPE_ROSE("rose"),
        REACTION_TYPE_PARTY_POPPER("party_popper"),
        REACTION_TYPE_PILL("pill"),
        REACTION_TYPE_CAKE("cake"),
        REACTION_TYPE_BOWING("bowing"),
        REACTION_TYPE_PRAY("pray"),
        REACTION_TYPE_FIRE("fire"),
        REACTION_TYPE_PERSON_GESTURING_OK("person_gesturing_ok"),
        REACTION_TYPE_JOY("joy"),
        REACTION_TYPE_BLUSH("blush"),
        REACTION_TYPE_EYES("eyes");

        /**
         * Lowercase wire name; parseType compares it case-sensitively, so "Heart" matches nothing.
         */
        private final String type;

        ReactionType(String type) {
            this.type = type;
        }

        public static String typeName(ReactionType type) { return type.type; }

        /**
         * Linear scan over values(); unknown input and null both return null, since
         * r.type.equals(null) is false. If two constants ever shared a name, the first declared
         * one would win.
         */
        public static ReactionType parseType(String type) {
            for (ReactionType r : ReactionType.values()) {
                if (r.type.equals(type)) {
                    return r;
                }
            }

            return null;
        }

        public String getType() {
            return this.type;
        }

    }

    /**
     * Renders the emoji for a wire name, e.g. "fire" → REACTION_TYPE_FIRE → code point 128293 → a
     * two-char string; null or unknown names return null.
     */
    public static String emojiForType(String type) {
        // Return an emoji based on the type.
        ReactionType reactionType = ReactionType.parseType(type);
        if (reactionType == null) {
            // In case of unknown reaction type, we are just ignoring the reaction
            return null;
        }

        // Each ReactionType constant has a case here; a constant added to the enum without a
        // matching case falls through to the final null.
        switch (reactionType) {
            case REACTION_TYPE_SMILEY: {
                return ReactionEmoji.REACTION_TYPE_SMILEY.toEmoji();
            }
            case REACTION_TYPE_CRY: {
                return ReactionEmoji.REACTION_TYPE_CRY.toEmoji();
            }
            case REACTION_TYPE_OK: {
                return ReactionEmoji.REACTION_TYPE_OK.toEmoji();
            }
            case REACTION_TYPE_GOOD: {
                return ReactionEmoji.REACTION_TYPE_GOOD.toEmoji();
            }
            case REACTION_TYPE_CLAPPING: {
                return ReactionEmoji.REACTION_TYPE_CLAPPING.toEmoji();
            }
            case REACTION_TYPE_FLEXED_BICEPS: {
                return ReactionEmoji.REACTION_TYPE_FLEXED_BICEPS.toEmoji();
            }
            case REACTION_TYPE_HEART: {
                return ReactionEmoji.REACTION_TYPE_HEART.toEmoji();
            }
            case REACTION_TYPE_ROSE: {
                return ReactionEmoji.REACTION_TYPE_ROSE.toEmoji();
            }
            case REACTION_TYPE_PARTY_POPPER: {
                return ReactionEmoji.REACTION_TYPE_PARTY_POPPER.toEmoji();
            }
            case REACTION_TYPE_PILL: {
                return ReactionEmoji.REACTION_TYPE_PILL.toEmoji();
            }
            case REACTION_TYPE_CAKE: {
                return ReactionEmoji.REACTION_TYPE_CAKE.toEmoji();
            }
            case REACTION_TYPE_BOWING: {
                return ReactionEmoji.REACTION_TYPE_BOWING.toEmoji();
            }
            case REACTION_TYPE_PRAY: {
                return ReactionEmoji.REACTION_TYPE_PRAY.toEmoji();
            }
            case REACTION_TYPE_FIRE: {
                return ReactionEmoji.REACTION_TYPE_FIRE.toEmoji();
            }
            case REACTION_TYPE_PERSON_GESTURING_OK: {
                return ReactionEmoji.REACTION_TYPE_PERSON_GESTURING_OK.toEmoji();
            }
            case REACTION_TYPE_JOY: {
                return ReactionEmoji.REACTION_TYPE_JOY.toEmoji();
            }
            case REACTION_TYPE_BLUSH: {
                return ReactionEmoji.REACTION_TYPE_BLUSH.toEmoji();
            }
            case REACTION_TYPE_EYES: {
                return ReactionEmoji.REACTION_TYPE_EYES.toEmoji();
            }
        }

         // In case of invalid reaction type, we are just ignoring the reaction
         return null;
    }

    /**
     * Inverse of emojiForType: compares the whole input for exact equality against each rendered
     * emoji, rebuilding up to eighteen strings per call. The order of the tests does not change
     * the result because all code points differ. Empty or null input returns null before any
     * comparison, and text with any extra code point, such as a heart followed by a variation
     * selector, equals none of them and also returns null.
     */
    public static ReactionType typeFromEmoji(String emojiPressed) {

        if(TextUtils.isEmpty(emojiPressed)) return null;

        if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_SMILEY.toEmoji())){
            return ReactionType.REACTION_TYPE_SMILEY;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_CRY.toEmoji())){
            return ReactionType.REACTION_TYPE_CRY;
            }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_GOOD.toEmoji())){
            return ReactionType.REACTION_TYPE_GOOD;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_CLAPPING.toEmoji())){
            return ReactionType.REACTION_TYPE_CLAPPING;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_FLEXED_BICEPS.toEmoji())){
            return ReactionType.REACTION_TYPE_FLEXED_BICEPS;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_HEART.toEmoji())){
            return ReactionType.REACTION_TYPE_HEART;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_PARTY_POPPER.toEmoji())){
            return ReactionType.REACTION_TYPE_PARTY_POPPER;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_PILL.toEmoji())){
            return ReactionType.REACTION_TYPE_PILL;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_CAKE.toEmoji())){
            return ReactionType.REACTION_TYPE_CAKE;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_BOWING.toEmoji())){
            return ReactionType.REACTION_TYPE_BOWING;
        }

        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_OK.toEmoji())){
            return ReactionType.REACTION_TYPE_OK;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_ROSE.toEmoji())){
            return ReactionType.REACTION_TYPE_ROSE;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_PRAY.toEmoji())){
            return ReactionType.REACTION_TYPE_PRAY;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_FIRE.toEmoji())){
            return ReactionType.REACTION_TYPE_FIRE;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_PERSON_GESTURING_OK.toEmoji())){
            return ReactionType.REACTION_TYPE_PERSON_GESTURING_OK;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_JOY.toEmoji())){
            return ReactionType.REACTION_TYPE_JOY;
        }

        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_BLUSH.toEmoji())){
            return ReactionType.REACTION_TYPE_BLUSH;
        }
        else if(emojiPressed.equals(ReactionEmoji.REACTION_TYPE_EYES.toEmoji())){
            return ReactionType.REACTION_TYPE_EYES;
        }
        else
            return null;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must match
     * writeToParcel.
     */
    public static final Creator<EmojiReaction> CREATOR = new Creator() {
        public EmojiReaction createFromParcel(Parcel in) {
            return new EmojiReaction(in);
        }

        public EmojiReaction[] newArray(int size) {
            return new EmojiReaction[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes senderName, timestamp, reactionType, userId in that order; reordering only this side
     * or only the Parcel constructor would shift every later value.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.senderName);
        out.writeLong(this.timestamp);
        out.writeString(this.reactionType);
        out.writeLong(this.userId);
    }

    /**
     * Argument order (timestamp first, then senderName) differs from the field and parcel order,
     * so callers must follow this signature.
     */
    public EmojiReaction(long timestamp, String senderName, String reactionType, long userId) {
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.reactionType = reactionType;
        this.userId = userId;
    }

    /**
     * Reads values in writeToParcel order; a string written as null by writeString comes back as
     * null.
     */
    public EmojiReaction(Parcel in) {
        this.senderName = in.readString();
        this.timestamp = in.readLong();
        this.reactionType = in.readString();
        this.userId = in.readLong();
    }

}
