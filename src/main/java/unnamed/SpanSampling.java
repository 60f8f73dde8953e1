/*
 * Abstract span sampling summary. It has an Empty variant holding a set of span names, and an
 * abstract Builder exposing latency counts per SpanLatency.Bucket and error counts per key.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class SpanSampling {

    public static final class Empty extends SpanSampling {
        /**
         * Raw-typed set that starts empty for each instance.
         */
        public final HashSet spanNames = new HashSet<>();

        // Builds the empty summary from two empty maps; the result is not kept.
        static {
            Map latencyCounts = Collections.emptyMap();
            Map errorCounts = Collections.emptyMap();
            // Each map is null-checked before it is copied into an unmodifiable HashMap copy.
            Checks.checkNotNull(latencyCounts, "numbersOfLatencySampledSpans");
            Map latencyCopy = Collections.unmodifiableMap(new HashMap<>(latencyCounts));
            Checks.checkNotNull(errorCounts, "numbersOfErrorSampledSpans");
            Map errorCopy = Collections.unmodifiableMap(new HashMap<>(errorCounts));
            new SpanCountsValue(latencyCopy, errorCopy);
        }
    }

    public abstract static class Builder {

        /**
         * Subclasses supply the sampled-span counts for each latency bucket.
         */
        public abstract Map<SpanLatency.Bucket, Integer> getLatencyCounts();

        public abstract Map<Object, Integer> getErrorCounts();
    }
}
