/*
 * Maps appointment filter kinds to integer codes and back. getItem scans values() in order and
 * returns the first constant whose code matches. Any unmatched code, such as 5 or -7, also yields
 * FILTER_NONE, the same result as its own code -1.
 */
package org.garrorio.wowtalkbiz.sms.appointment;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

/**
 * Filter type for SMS appointments.
 */
public enum AppointmentFilter {
    FILTER_NONE(-1),

    FILTER_ALL(0),

    FILTER_SENT_SUCCESS(1),

    FILTER_SENT_FAILURE(2);

    private static final EnumEntries<AppointmentFilter> entries = EnumEntriesKt.enumEntries(values());

    public static final AppointmentFilter.Companion Companion = new AppointmentFilter.Companion();

    private int value;

    AppointmentFilter(int value) {
        this.value = value;
    }

    public static AppointmentFilter getItem(int value) {
        for (AppointmentFilter filter : values()) {
            if (filter.value == value) {
                return filter;
            }
        }
        return FILTER_NONE;
    }

    public static EnumEntries<AppointmentFilter> getEntries() {
        return entries;
    }

    /** Returns the integer code associated with this filter type. */
    public final int getValue() {
        return value;
    }

    /**
     * The code is stored on the shared enum constant, so a change here is seen by every caller and
     * by later getItem lookups.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    public static final class Companion {
    }
}
