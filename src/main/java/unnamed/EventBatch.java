/*
 * AutoValue type pairing an iterable of events with one byte-array payload.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class EventBatch {
    public abstract Iterable<EventItem> events();

    public abstract byte[] payload();
}
