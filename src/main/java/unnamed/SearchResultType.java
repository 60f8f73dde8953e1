package unnamed;

/**
 * What a search tab lists. Its value is kept on the tab.
 */
public enum SearchResultType {
    ALL(0), CONTACT(1), MESSAGE(2), TIMELINE(3), TASK(4), CONSULT(5), FAVORITE(6), CLOSED_TASK(7), EXPIRED_TASK(8);

    private final int value;

    SearchResultType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
