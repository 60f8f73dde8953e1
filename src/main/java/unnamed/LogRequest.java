/*
 * Immutable value holding one log upload request: a wall-clock and an uptime timestamp, client
 * info, a numeric and a named log source, the event list and a QoS tier. The getters return the
 * stored references. equals accepts any AbstractLogRequest and compares it field by field through
 * its getters. hashCode mixes the same fields in the same order using the multiplier 1000003, so
 * equal requests get equal hashes, and toString lists every field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LogRequest extends AbstractLogRequest {
    public final PushSource clientInfo;
    public final List<LogEvent> logEvents;
    public final Integer logSource;
    public final String logSourceName;
    public final QosLevel qosTier;
    public final long requestTimeMs;
    public final long requestUptimeMs;

    /**
     * No argument is checked, so any reference may be null; equals, hashCode and toString all
     * handle nulls. The event list is stored as given, without a copy.
     */
    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource, String logSourceName, ArrayList logEvents, QosLevel qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }

    @Override // unnamed.AbstractLogRequest
    public final PushSource getClientInfo() {
        return this.clientInfo;
    }

    @Override // unnamed.AbstractLogRequest
    public final List<LogEvent> getLogEvents() {
        return this.logEvents;
    }

    @Override // unnamed.AbstractLogRequest
    public final Integer getLogSource() {
        return this.logSource;
    }

    @Override // unnamed.AbstractLogRequest
    public final String getLogSourceName() {
        return this.logSourceName;
    }

    @Override // unnamed.AbstractLogRequest
    public final QosLevel getQosTier() {
        return this.qosTier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The comparison is against the abstract type, so a different implementation with equal
        // getter values counts as equal.
        if (!(obj instanceof AbstractLogRequest)) {
            return false;
        }
        AbstractLogRequest other = (AbstractLogRequest) obj;
        // The timestamps are compared first, as primitives. After that, each nullable field must
        // be null on both sides or equal by equals().
        if (this.requestTimeMs == other.getRequestTimeMs() && this.requestUptimeMs == other.getRequestUptimeMs()) {
            PushSource pushSource = this.clientInfo;
            if (pushSource == null) {
                if (other.getClientInfo() != null) {
                    return false;
                }
            } else if (!pushSource.equals(other.getClientInfo())) {
                return false;
            }
            Integer num = this.logSource;
            if (num == null) {
                if (other.getLogSource() != null) {
                    return false;
                }
            } else if (!num.equals(other.getLogSource())) {
                return false;
            }
            String str = this.logSourceName;
            if (str == null) {
                if (other.getLogSourceName() != null) {
                    return false;
                }
            } else if (!str.equals(other.getLogSourceName())) {
                return false;
            }
            // List equality compares element by element and depends on order.
            List<LogEvent> list = this.logEvents;
            if (list == null) {
                if (other.getLogEvents() != null) {
                    return false;
                }
            } else if (!list.equals(other.getLogEvents())) {
                return false;
            }
            QosLevel qosLevel = this.qosTier;
            if (qosLevel == null) {
                if (other.getQosTier() != null) {
                    return false;
                }
            } else if (!qosLevel.equals(other.getQosTier())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // unnamed.AbstractLogRequest
    public final long getRequestTimeMs() {
        return this.requestTimeMs;
    }

    @Override // unnamed.AbstractLogRequest
    public final long getRequestUptimeMs() {
        return this.requestUptimeMs;
    }

    @Override
    public final int hashCode() {
        long timeMs = this.requestTimeMs;
        long uptimeMs = this.requestUptimeMs;
        PushSource pushSource = this.clientInfo;
        // Each long is folded to an int by XORing its high and low halves. Each step XORs in the
        // next field's hash, using 0 for null, and then multiplies by 1000003.
        int hash = ((((int) (timeMs ^ (timeMs >>> 32)) ^ 1000003) * 1000003 ^ (int) ((uptimeMs >>> 32) ^ uptimeMs)) * 1000003
                ^ (pushSource == null ? 0 : pushSource.hashCode())) * 1000003;
        Integer num = this.logSource;
        hash = (hash ^ (num == null ? 0 : num.hashCode())) * 1000003;
        String str = this.logSourceName;
        hash = (hash ^ (str == null ? 0 : str.hashCode())) * 1000003;
        List<LogEvent> list = this.logEvents;
        hash = (hash ^ (list == null ? 0 : list.hashCode())) * 1000003;
        QosLevel qosLevel = this.qosTier;
        // The last field is XORed in without a final multiply.
        return hash ^ (qosLevel == null ? 0 : qosLevel.hashCode());
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + this.qosTier + "}";
    }
}
