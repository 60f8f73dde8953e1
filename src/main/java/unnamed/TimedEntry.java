/*
 * Message type that adds a lastUpdated timestamp field to BaseMessage.
 */
package unnamed;

public final class TimedEntry extends BaseMessage {
    public long lastUpdated;

    public TimedEntry(int i) {
        super(i);
    }
}
