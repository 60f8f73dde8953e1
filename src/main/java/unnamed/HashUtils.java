package unnamed;

/**
 * Hash codes built field by field, as data classes build them.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** (hash so far + the value's hash, 0 for null) times the multiplier. */
    public static int combine(int hashSoFar, int multiplier, Object value) {
        return (hashSoFar + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
