/*
 * Holds a process id and URI as request parameters, with value equality and hashing that build on
 * the parent's.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessUriKey extends ParamsMap {

    public Integer processId;
    public String uri;

    @Override
    public final Map<String, Object> toMap() {
        // LinkedHashMap keeps the order pid, then uri. Null fields are stored as null values, not
        // left out.
        Map<String, Object> mapOf = new LinkedHashMap<>();
        mapOf.put("pid", this.processId);
        mapOf.put("uri", this.uri);
        return mapOf;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The cast below relies on the parent's equals rejecting objects of other types.
        if (!super.equals(obj)) {
            return false;
        }
        ProcessUriKey statusCodeKey = (ProcessUriKey) obj;
        Integer num = this.processId;
        if (num == null) {
            if (statusCodeKey.processId != null) {
                return false;
            }
        } else if (!num.equals(statusCodeKey.processId)) {
            return false;
        }
        String str = this.uri;
        if (str == null) {
            if (statusCodeKey.uri != null) {
                return false;
            }
        } else if (!str.equals(statusCodeKey.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields count as 0. For a parent hash h, pid 5 and a null uri, the result is
        // (h*31+5)*31.
        int hashCode = (super.hashCode() * 31) + ((this.processId == null) ? 0 : this.processId.hashCode());
        return (hashCode * 31) + ((this.uri == null) ? 0 : this.uri.hashCode());
    }
}
