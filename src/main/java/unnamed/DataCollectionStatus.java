/*
 * Immutable value holding a collection state for performance and one for crashlytics, plus a
 * session sampling rate, with equals, hashCode and toString computed from all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DataCollectionStatus {

    public final CollectionState performance;

    public final CollectionState crashlytics;

    public final double sessionSamplingRate;

    /**
     * Defaults both states to COLLECTION_SDK_NOT_INSTALLED and the rate to 1.0.
     */
    public DataCollectionStatus() {
        this(CollectionState.COLLECTION_SDK_NOT_INSTALLED,
                CollectionState.COLLECTION_SDK_NOT_INSTALLED,
                1.0);
    }

    public DataCollectionStatus(CollectionState performance, CollectionState crashlytics,
                                double sessionSamplingRate) {
        // Either state being null throws; the rate is stored with no range check.
        Intrinsics.checkNotNullParameter(performance, "performance");
        Intrinsics.checkNotNullParameter(crashlytics, "crashlytics");
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataCollectionStatus)) {
            return false;
        }
        DataCollectionStatus dataCollectionStatus = (DataCollectionStatus) obj;
        // States are compared by identity, not with equals.
        if (performance != dataCollectionStatus.performance) {
            return false;
        }
        if (crashlytics != dataCollectionStatus.crashlytics) {
            return false;
        }
        // The rates are compared as boxed Doubles, so NaN equals NaN and 0.0 differs from -0.0,
        // which agrees with the Double.hashCode used below.
        if (!Double.valueOf(sessionSamplingRate).equals(
                dataCollectionStatus.sessionSamplingRate)) {
            return false;
        }
        return true;
    }

    @Override public final int hashCode() {
        // Combines with multiplier 31 as (performance hash * 31 + crashlytics hash) * 31 + rate
        // hash.
        return (
                ((performance.hashCode()) * 31 + crashlytics.hashCode()) * 31 +
                        Double.valueOf(sessionSamplingRate).hashCode());
    }

    @Override public final String toString() {
        return "DataCollectionStatus(" +
                "performance=" + performance + ", " +
                "crashlytics=" + crashlytics + ", " +
                "sessionSamplingRate=" + sessionSamplingRate +
                ")";
    }
}
