/*
 * Immutable value holding a session id, the first session id, a session index and a start
 * timestamp, with equality, hashing and text built from all four.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDetails {
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long sessionStartTimestampUs;

    public SessionDetails(int sessionIndex, long sessionStartTimestampUs, String sessionId, String firstSessionId) {
        // Both ids must be non-null or the checks throw, which lets hashCode call hashCode on them
        // directly.
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(firstSessionId, "firstSessionId");
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only when all four fields match: ids by string content, index and timestamp by
        // value.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionDetails)) {
            return false;
        }
        SessionDetails sessionDetails = (SessionDetails) other;
        if (!Intrinsics.areEqual(this.sessionId, sessionDetails.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstSessionId, sessionDetails.firstSessionId)) {
            return false;
        }
        if (this.sessionIndex != sessionDetails.sessionIndex) {
            return false;
        }
        return this.sessionStartTimestampUs == sessionDetails.sessionStartTimestampUs;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using the same fields as
        // equals, so equal objects always hash alike.
        return (((((this.sessionId.hashCode() * 31) + this.firstSessionId.hashCode()) * 31) + Integer.hashCode(this.sessionIndex)) * 31) + Long.hashCode(this.sessionStartTimestampUs);
    }

    @Override
    public final String toString() {
        // Lists the fields by name in declaration order, e.g. SessionDetails(sessionId=a,
        // firstSessionId=a, sessionIndex=0, sessionStartTimestampUs=5).
        return "SessionDetails(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", sessionStartTimestampUs=" + this.sessionStartTimestampUs + ')';
    }
}
