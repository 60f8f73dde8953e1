package unnamed;

/**
 * Where a search was opened from, which decides what the search screen looks in. Its value
 * travels in the search intent's "source_type" and "source_mode" extras.
 */
public enum SearchSourceType {
    MESSAGE(0), CONTACT(1), CONSULT(2), WOW(3), CLOSED_TASK(4), EXPIRED_TASK(5);

    private final int value;

    SearchSourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The source with this value; MESSAGE, the default source, for an unknown one. */
    public static SearchSourceType valueOf(int value) {
        for (SearchSourceType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return MESSAGE;
    }
}
