/*
 * Contract for a component that receives session details and reports whether it is enabled.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface SessionReporter {
    /**
     * Value class that is compared, hashed and printed by its session id alone; the constructor
     * rejects a null id, so hashCode cannot hit null.
     */
    final class SessionDetails {
        public final String sessionId;

        public boolean equals(Object obj) {
            return this == obj || ((obj instanceof SessionDetails) && Intrinsics.areEqual(this.sessionId, ((SessionDetails) obj).sessionId));
        }

        public int hashCode() {
            return this.sessionId.hashCode();
        }

        public String toString() {
            return "SessionDetails(sessionId=" + this.sessionId + ')';
        }

        public SessionDetails(String str) {
            Intrinsics.checkNotNullParameter(str, "sessionId");
            this.sessionId = str;
        }
    }

    void setSessionDetails(SessionDetails sessionDetails);

    boolean isEnabled();

    enum ReportingProvider {
        CRASHLYTICS,
        PERFORMANCE,
        MATT_SAYS_HI
    }
}
