package unnamed;

/**
 * value is always 0; the static block also forces SharedState's initialization.
 */
public final class ConstantsHolder {
    public static final int value;

    static {
        value = 0;
        // Reading the field makes sure the other class is initialized first.
        SharedState.Entry entry = SharedState.DEFAULT;
    }
}
