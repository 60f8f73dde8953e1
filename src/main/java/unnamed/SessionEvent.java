/*
 * Immutable value holding an event type, session data and application info, with equality, hashing
 * and a text form over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SessionEvent {
    public final EventType eventType;
    public final SessionData sessionData;
    public final ApplicationInfo applicationInfo;

    public SessionEvent(EventType eventType, SessionData sessionData, ApplicationInfo applicationInfo) {
        this.eventType = eventType;
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Event types compare by identity; the other two fields compare with null-aware areEqual.
        return !(other instanceof SessionEvent) ? false : this.eventType != ((SessionEvent) other).eventType ? false : !Intrinsics.areEqual(this.sessionData, ((SessionEvent) other).sessionData) ? false : Intrinsics.areEqual(this.applicationInfo, ((SessionEvent) other).applicationInfo);
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with multiplier 31 in field order; any null field throws
        // NullPointerException here, although equals accepts nulls.
        return this.applicationInfo.hashCode() + ((this.sessionData.hashCode() + (this.eventType.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SessionEvent(eventType=" + this.eventType + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
    }
}
