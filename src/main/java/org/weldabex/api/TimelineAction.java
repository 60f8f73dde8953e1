/*
 * Kinds of timeline activity, each carrying an integer code from getValue(), plus predicates that
 * group them; UNDEFINE carries -1.
 */
package org.weldabex.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimelineAction {
    UNDEFINE(-1),
    CREATE_TIMELINE(1),
    UPDATE_TIMELINE(2),
    REVIEW_MY_TIMELINE(3),
    LIKE_MY_TIMELINE(4),
    REPLY_MY_REVIEW(5),
    REVIEW_MY_FOLLOWED_TIMELINE(6);

    /**
     * Built once from values() and returned by getEntries(), so every caller shares one list.
     */
    private static final EnumEntries<TimelineAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int value;

    TimelineAction(int value) {
        this.value = value;
    }

    public static EnumEntries<TimelineAction> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }

    public final boolean isUpdate() {
        return this == UPDATE_TIMELINE;
    }

    /**
     * Covers only the two review kinds. REPLY_MY_REVIEW joins them in isReview(), so three kinds
     * answer true there.
     */
    public final boolean isReviewExceptReply() {
        return this == REVIEW_MY_TIMELINE || this == REVIEW_MY_FOLLOWED_TIMELINE;
    }

    public final boolean isReply() {
        return this == REPLY_MY_REVIEW;
    }

    public final boolean isLike() {
        return this == LIKE_MY_TIMELINE;
    }

    public final boolean isCreate() {
        return this == CREATE_TIMELINE;
    }

    public final boolean isReview() {
        return isReviewExceptReply() || isReply();
    }

    public static final class Companion {
    }
}
