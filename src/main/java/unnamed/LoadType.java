package unnamed;

/**
 * How a list load was started: the first load, a refresh, a pull-down for newer items or a
 * load of older items at the end. Its value travels in a Message's arg1.
 */
public enum LoadType {
    INIT(0), REFRESH(1), PULL(2), MORE(3);

    private final int value;

    LoadType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with this value; INIT for an unknown one. */
    public static LoadType valueOf(int value) {
        for (LoadType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return INIT;
    }
}
