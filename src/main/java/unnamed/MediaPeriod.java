package unnamed;

import java.io.IOException;

/**
 * Defines a period of media to be played.
 */
public interface MediaPeriod extends FK0 {

  /** A callback to be notified of {@link MediaPeriod} events. */
  interface Callback extends FK0.a<MediaPeriod> {

    /**
     * Called when preparation completes.
     *
     * @param mediaPeriod The prepared {@link MediaPeriod}.
     */
    void onPrepared(MediaPeriod mediaPeriod);
  }

  /**
   * Begins preparation of the period.
   *
   * @param callback A callback to receive updates from the period.
   * @param positionUs The position at which to begin loading data.
   */
  void prepare(Callback callback, long positionUs);

  /**
   * Throws an error that's preventing the period from becoming prepared.
   *
   * @throws IOException The underlying cause of the error.
   */
  void maybeThrowPrepareError() throws IOException;

  /**
   * Returns the track groups exposed by this period.
   */
  V01 getTrackGroups();

  /**
   * Selects tracks for use.
   *
   * @param selections The renderer track selections.
   * @param mayRetainStreamFlags Flags indicating whether the existing sample stream can be retained
   *     for each selection.
   * @param streams The existing sample streams, which will be updated to reflect the provided
   *     selections.
   * @param streamResetFlags Will be updated to indicate new sample streams.
   * @param positionUs The current playback position in microseconds.
   * @return The actual position in microseconds at which the selection was applied.
   */
  long selectTracks(
      kM[] selections,
      boolean[] mayRetainStreamFlags,
      vH0[] streams,
      boolean[] streamResetFlags,
      long positionUs);

  /**
   * Discards buffered media up to the specified position.
   *
   * @param positionUs The position in microseconds.
   * @param toKeyframe Whether to discard only up to the keyframe before or at the position.
   */
  void discardBuffer(long positionUs, boolean toKeyframe);

  /**
   * Reads a discontinuity signal from the period.
   *
   * @return The playback position in microseconds at which a discontinuity occurred.
   */
  long readDiscontinuity();

  /**
   * Attempts to seek to the specified position in microseconds.
   *
   * @param positionUs The seek position in microseconds.
   * @return The actual position to which the period was seeked, in microseconds.
   */
  long seekToUs(long positionUs);

  /**
   * Adjusts a seek position using the given seek parameters.
   *
   * @param positionUs The seek position in microseconds.
   * @param seekParameters Parameters that control how the seek is performed.
   * @return The position to which the period will be seeked, in microseconds.
   */
  long d(long positionUs, KJ0 seekParameters);
}
