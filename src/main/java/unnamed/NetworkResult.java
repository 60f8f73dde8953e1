/*
 * Declares an AutoValue result type with a timestamp in milliseconds, a ResultCode and a message,
 * plus a factory for the TokenResult builder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * TokenResult is the generated class with the fields and builder.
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

    /**
     * The builder starts with expirationTimestamp set to 0, so a result built without setting it
     * carries 0.
     */
    public static TokenResult.Builder newBuilder() {
        TokenResult.Builder builder = new TokenResult.Builder();
        builder.expirationTimestamp = 0L;
        return builder;
    }
}
