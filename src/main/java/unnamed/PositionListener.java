/*
 * A processor of timestamped messages that is also told the playback position in milliseconds.
 */
package unnamed;

public interface PositionListener extends StreamProcessor<TimestampedMessage, Request2, StreamProcessorError> {
  void onPosition(long playPositionMs);
}
