/*
 * Value type pairing an event time in milliseconds with one of four upload statuses; AutoValue
 * generates the implementation.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class UploadResult {

    public enum Status2 {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD
    }

    public abstract long getEventTimeMs();

    public abstract Status2 getStatus();
}
