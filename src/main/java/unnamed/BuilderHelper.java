/*
 * Static helpers that each forward a single call to an Android framework builder or query API
 * (media metrics, ContentInfo, rounded corners) and add no logic of their own.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class BuilderHelper {
    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static RoundedCorner getRoundedCorner(WindowInsets windowInsets) {
        // Position 0 is RoundedCorner.POSITION_TOP_LEFT; the framework returns null when the
        // insets carry no corner data.
        return windowInsets.getRoundedCorner(0);
    }

    /**
     * j is the byte count passed unchanged to setNetworkBytesRead.
     */
    public static void recordNetworkBytes(PlaybackMetrics.Builder builder, long j) {
        builder.setNetworkBytesRead(j);
    }

    public static void recordSampleMimeType(TrackChangeEvent.Builder builder, String str) {
        builder.setSampleMimeType(str);
    }
}
