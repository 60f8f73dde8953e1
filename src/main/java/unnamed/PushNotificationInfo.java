/*
 * Adds a timestamp and an integer type to a MessageWriter.
 */
package unnamed;

public interface PushNotificationInfo extends MessageWriter {
    long getTimestamp();

    int getType();
}
