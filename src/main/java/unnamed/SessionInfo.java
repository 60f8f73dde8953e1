/*
 * AutoValue abstract value type. AutoValue generates the implementing class with these read-only
 * properties; the nested builder class declares no setters.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionInfo {

    @AutoValue.Builder
    public abstract static class SessionInfoBuilder {
    }

    public abstract long getDuration();

    public abstract String getName();

    public abstract PayloadInfo getPayload();

    public abstract byte[] getSignature();

    public abstract long getSize();

    public abstract long getTimestamp();

    public abstract Integer getVersion();
}
