package unnamed;

/**
 * What a search tab lists. Its value is kept on the tab. The constants stand in the order the
 * result list and the filter popup number them by (ordinal): FAVORITE 0, ALL 1, CONTACT 2 ...
 */
public enum SearchResultType {
    FAVORITE(6), ALL(0), CONTACT(1), MESSAGE(2), TIMELINE(3), TASK(4), CLOSED_TASK(7), EXPIRED_TASK(8), CONSULT(5);

    private final int value;

    SearchResultType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
