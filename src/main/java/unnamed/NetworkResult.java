package unnamed;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates AutoValue_NetworkResult with the fields and builder.
 */
@AutoValue
public abstract class NetworkResult {

    @AutoValue.Builder
    public abstract static class Builder {
    }

    public abstract long timestampMillis();

    public abstract ResultCode resultCode();

    public abstract String message();

    public enum ResultCode {
        OK, BAD_CONFIG, AUTH_ERROR;
    }

    public static AutoValue_NetworkResult.Builder newBuilder() {
        AutoValue_NetworkResult.Builder builder = new AutoValue_NetworkResult.Builder();
        // The builder starts with expirationTimestamp at 0 unless it is set.
        builder.expirationTimestamp = 0L;
        return builder;
    }
}
