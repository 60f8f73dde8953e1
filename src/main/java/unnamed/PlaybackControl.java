/*
 * Declares getting and setting the current media item and reading the playback position.
 */
package unnamed;

public interface PlaybackControl {
    void setCurrentItem(androidx.media3.common.n item);

    androidx.media3.common.n getCurrentItem();

    long getPosition();

}
