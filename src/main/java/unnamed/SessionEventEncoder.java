/*
 * Singleton converter that writes a CollectionStatus into an EncoderContext as three named fields:
 * performance, crashlytics and sessionSamplingRate.
 */
package unnamed;

import java.io.IOException;

public final class SessionEventEncoder implements TypedConverter {
    public static final SessionEventEncoder INSTANCE;
    public static final FieldKey performanceKey;
    public static final FieldKey crashlyticsKey;
    public static final FieldKey samplingRateKey;

    static {
        // The field keys are built once at class load and reused by every encode call.
        INSTANCE = new SessionEventEncoder();
        performanceKey = FieldKey.of("performance");
        crashlyticsKey = FieldKey.of("crashlytics");
        samplingRateKey = FieldKey.of("sessionSamplingRate");
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        CollectionStatus status;
        // Both arguments are cast unchecked, so anything other than a CollectionStatus and an
        // EncoderContext fails with ClassCastException.
        status = (CollectionStatus)object;
        EncoderContext context = (EncoderContext)object2;
        context.add(SessionEventEncoder.performanceKey, status.performance);
        context.add(SessionEventEncoder.crashlyticsKey, status.crashlytics);
        context.addNumber(SessionEventEncoder.samplingRateKey, status.sessionSamplingRate);
    }
}
