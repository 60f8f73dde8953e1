/*
 * Lists notice variants, each with a fixed integer code, and maps each one to a raw resource id.
 * Companion.fromValue turns a stored code back into a constant. getEntries exposes a list built
 * once from values().
 */
package org.garrorio.wowtalkbiz.sms;

import kotlin.enums.EnumEntriesKt;

import org.garrorio.wowtalkbiz.R;

import kotlin.enums.EnumEntries;
import kotlin.NoWhenBranchMatchedException;

public enum NoticeType {

    DEFAULT(0),
    POWA(1),
    TURIN(2),
    TEEN(3),
    TARARAN(4);

    /**
     * Built once from values() in declaration order; getEntries returns this same instance on
     * every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;

    private NoticeType(int type) {
        this.type = type;
    }

    public static EnumEntries<NoticeType> getEntries() {
        return $ENTRIES;
    }

    public int value() {
        return type;
    }

    /**
     * DEFAULT yields 0 rather than a raw resource id, so callers get 0 for the plain notice.
     */
    public int getResId() {
        return switch (this) {
            case DEFAULT -> 0;
            case POWA -> R.raw.notice_powa;
            case TURIN -> R.raw.notice_turin;
            case TEEN -> R.raw.notice_teen;
            case TARARAN -> R.raw.notice_tararan;
            // Reached only if a constant has no case above; all five current constants are
            // covered.
            default -> throw new NoWhenBranchMatchedException();
        };
    }
    public static final NoticeType.Companion Companion = new NoticeType.Companion();

    public static final class Companion {
        // Falls back to DEFAULT when no constant has the given value.
        public static NoticeType fromValue(int value) {
            // Linear scan over all constants: fromValue(3) returns TEEN, and fromValue(9) matches
            // nothing and gives DEFAULT.
            NoticeType[] values = NoticeType.values();
            NoticeType it = null;
            for (NoticeType candidate : values) {
                if (candidate.value() == value) {
                    it = candidate;
                    break;
                }
            }

            return it != null ? it : NoticeType.DEFAULT;
        }
    }
}
