/*
 * Immutable log event whose seven fields are read through the SessionInfo accessors under other
 * names, such as getVersion for the event code and getSize for the timezone offset. equals accepts
 * any SessionInfo and compares it field by field through those accessors. hashCode mixes the same
 * seven fields, so the two agree for LogEvent instances. The nested Builder only holds boxed,
 * nullable values, so an unset field stays null.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends SessionInfo {

    public static final class Builder
            extends SessionInfo.Builder {

        public Long eventTimeMs;
        public Integer eventCode;
        public Long eventUptimeMs;
        public byte[] sourceExtension;
        public String sourceExtensionJsonProto3;
        public Long timezoneOffsetSeconds;
        public NetworkConnectionInfo networkConnectionInfo;
    }

    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;

    public final byte[] sourceExtension;

    public final String sourceExtensionJsonProto3;

    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    /**
     * The network info parameter has the implementation type, while the field and getPayload
     * expose the interface type.
     */
    public LogEvent(
            long eventTimeMs,
            Integer eventCode,
            long eventUptimeMs,
            byte[] sourceExtension,
            String sourceExtensionJsonProto3,
            long timezoneOffsetSeconds,
            NetworkConnectionInfoImpl networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    /**
     * equals reads the other side through these accessors, so this field-to-accessor mapping must
     * stay consistent with the constructor's fields.
     */
    @Override
    public final Integer getVersion() {
        return eventCode;
    }

    @Override
    public final long getTimestamp() {
        return eventTimeMs;
    }

    @Override
    public final long getDuration() {
        return eventUptimeMs;
    }

    @Override
    public final byte[] getSignature() {
        return sourceExtension;
    }

    @Override
    public final String getName() {
        return sourceExtensionJsonProto3;
    }

    @Override
    public final long getSize() {
        return timezoneOffsetSeconds;
    }

    @Override
    public final NetworkConnectionInfo getPayload() {
        return networkConnectionInfo;
    }

    @Override
    public final String toString() {
        // sourceExtension is printed with Arrays.toString so its bytes appear rather than the
        // array's identity.
        return "LogEvent{"
                + "eventTimeMs="
                + eventTimeMs
                + ", "
                + "eventCode="
                + eventCode
                + ", "
                + "eventUptimeMs="
                + eventUptimeMs
                + ", "
                + "sourceExtension="
                + Arrays.toString(sourceExtension)
                + ", "
                + "sourceExtensionJsonProto3="
                + sourceExtensionJsonProto3
                + ", "
                + "timezoneOffsetSeconds="
                + timezoneOffsetSeconds
                + ", "
                + "networkConnectionInfo="
                + networkConnectionInfo
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SessionInfo) {
            SessionInfo that = (SessionInfo) o;
            // Primitive long fields compare with ==. Nullable object fields count as equal when
            // both sides are null.
            return this.eventTimeMs == that.getTimestamp()
                    && (this.eventCode == null
                    ? that.getVersion() == null
                    : this.eventCode.equals(that.getVersion()))
                    && this.eventUptimeMs == that.getDuration()
                    && (Arrays.equals(
                    this.sourceExtension, (that instanceof LogEvent ? ((LogEvent) that).sourceExtension : that.getSignature())))
                    && (this.sourceExtensionJsonProto3 == null
                    ? that.getName() == null
                    : this.sourceExtensionJsonProto3.equals(that.getName()))
                    && this.timezoneOffsetSeconds == that.getSize()
                    && (this.networkConnectionInfo == null
                    ? that.getPayload() == null
                    : this.networkConnectionInfo.equals(that.getPayload()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field. Long fields first fold their
        // high half into the low half: eventTimeMs 0x100000002 gives (1 ^ 0x100000002) cast to
        // int, which is 3.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (int) ((eventTimeMs >>> 32) ^ eventTimeMs);
        h$ *= 1000003;
        // A null field contributes 0.
        h$ ^= (eventCode == null) ? 0 : eventCode.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((eventUptimeMs >>> 32) ^ eventUptimeMs);
        h$ *= 1000003;
        // Content hash, matching the Arrays.equals comparison in equals.
        h$ ^= Arrays.hashCode(sourceExtension);
        h$ *= 1000003;
        h$ ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds);
        h$ *= 1000003;
        h$ ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
        return h$;
    }
}
