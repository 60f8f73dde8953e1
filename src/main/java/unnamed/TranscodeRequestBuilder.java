/*
 * Request builder subclass whose equals first requires the other object to also be a
 * TranscodeRequestBuilder, then defers to the base class comparison.
 */
package unnamed;

public final class TranscodeRequestBuilder<TranscodeType> extends BaseRequestBuilder<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {
    @Override // unnamed.BaseRequestBuilder
    public final boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without reaching super.
        return (obj instanceof TranscodeRequestBuilder) && super.equals(obj);
    }
}
