/*
 * Thin static wrappers around media, metrics and content builder APIs. Each method makes one
 * platform constructor or setter call and adds no checks of its own. Callers must therefore meet
 * the API level that each wrapped class needs, because none of these methods checks the version
 * first.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.Bundle;
import android.view.ContentInfo;

public final class MetricsCompat {
    public static MediaRecorder createMediaRecorder(Context context) {
        // The MediaRecorder constructor that takes a Context exists only on newer API levels.
        return new MediaRecorder(context);
    }

    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int type) {
        return new TrackChangeEvent.Builder(type);
    }

    public static void setPlaybackDuration(PlaybackMetrics.Builder builder, long durationMs) {
        builder.setMediaDurationMillis(durationMs);
    }

    public static void setFrameRate(TrackChangeEvent.Builder builder, float frameRate) {
        builder.setVideoFrameRate(frameRate);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
