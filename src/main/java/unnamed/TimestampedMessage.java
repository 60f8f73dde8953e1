/*
 * Message type that adds a timestamp field to BaseMessage and always passes 1 to its constructor.
 */
package unnamed;

public class TimestampedMessage extends BaseMessage {
    public long timestamp;

    public TimestampedMessage() {
        super(1);
    }
}
