/*
 * Lists the states of a call participant, each carrying an integer code from 0 to 5. valueOf(int)
 * and Lookup.fromValue turn a code back into a constant by scanning values() in order. Any code
 * with no match falls back to CALL_STATUS_UNDEFINED. isToFinishMyCalling is true for four of the
 * six states: joined, caller hang-up, callee reject and callee removed.
 */
package org.garrorio.wowtalkbiz.call;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CallStatus {
    CALL_STATUS_UNDEFINED(0),
    CALL_STATUS_INVITED(1),
    CALL_STATUS_JOINED(2),
    CALL_STATUS_CALLER_HANG_UP(3),
    CALL_STATUS_CALLEE_REJECT(4),
    CALL_STATUS_CALLEE_REMOVED(5);

    /**
     * Built once from values(), and getEntries returns this same instance each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Lookup Companion = new Lookup();
    private final int value;

    CallStatus(int i) {
        this.value = i;
    }

    public static EnumEntries<CallStatus> getEntries() {
        return $ENTRIES;
    }

    public static final CallStatus valueOf(int i) {
        Companion.getClass();
        return Lookup.fromValue(i);
    }

    public final boolean isToFinishMyCalling() {
        return this == CALL_STATUS_JOINED || this == CALL_STATUS_CALLER_HANG_UP || this == CALL_STATUS_CALLEE_REMOVED || this == CALL_STATUS_CALLEE_REJECT;
    }

    public static final class Lookup {
        /**
         * For example, fromValue(4) returns CALL_STATUS_CALLEE_REJECT. Both fromValue(9) and
         * fromValue(-1) return CALL_STATUS_UNDEFINED, the same result as fromValue(0).
         */
        public static CallStatus fromValue(int i) {
            CallStatus callStatus;
            CallStatus[] values = CallStatus.values();
            int length = values.length;
            int i2 = 0;
            while (i2 < length) {
                callStatus = values[i2];
                if (callStatus.getValue() == i) {
                    return callStatus;
                } else {
                    i2++;
                }
            }
            return CallStatus.CALL_STATUS_UNDEFINED;
        }
    }

    public final int getValue() {
        return this.value;
    }
}
