/*
 * Decides, while holding the pipeline's lock, whether an input Format is accepted. Everything
 * passes when offload is off, the pipeline is released or field F is at most 2. Otherwise a usable
 * offload route is required, except that the four Dolby MIME types also pass when there is none.
 */
package unnamed;

import androidx.media3.common.Format;

public final class AudioSupportPredicate implements Predicate {
    public final AudioPipeline owner;

    public AudioSupportPredicate(AudioPipeline audioPipeline) {
        this.owner = audioPipeline;
    }

    @Override
    public final boolean apply(Object input) {
        AudioPipeline audioPipeline = this.owner;
        Format inputFormat = (Format)input;
        // Reads of config, released and route all happen while holding the pipeline's lock.
        synchronized (audioPipeline.lock) {
            if (!audioPipeline.config.offloadEnabled || audioPipeline.released || inputFormat.F <= 2) {
                return true;
            }
            String audioMimeType = inputFormat.s;

            if (audioMimeType != null) {
                boolean dolbyFormat;
                switch (audioMimeType) {
                    case "audio/ac3":
                    case "audio/eac3":
                    case "audio/eac3-joc":
                    case "audio/ac4":
                        dolbyFormat = true;
                        break;

                    default:
                        dolbyFormat = false;
                        break;
                }
                // these formats pass when no usable route is present
                if (dolbyFormat) {
                    if (AppConstants.sdkInt < 32) {
                        return true;
                    }
                    AudioPipeline.Route dolbyRoute = audioPipeline.route;
                    if (dolbyRoute == null || !dolbyRoute.available) {
                        return true;
                    }
                }
            }
            AudioPipeline.Route audioRoute;
            // Reached by non-Dolby types, by a null MIME type, and by Dolby types that have a
            // route. SDK below 32, an unusable route, a disabled router or a failed canOffload
            // check gives false; e.g. audio/opus on SDK 31 is rejected, while audio/ac3 on SDK 31
            // was already accepted above.
            if (AppConstants.sdkInt < 32 || (audioRoute = audioPipeline.route) == null || !audioRoute.available
                    || !audioRoute.router.isAvailable() || !audioPipeline.route.router.isEnabled()
                    || !audioPipeline.route.canOffload(audioPipeline.audioAttributes, inputFormat)) {
                return false;
            }
            return true;
        }
    }
}
