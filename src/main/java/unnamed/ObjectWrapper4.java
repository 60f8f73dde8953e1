package unnamed;

public final class ObjectWrapper4 extends ValueWrapper {
    /**
     * Adds nothing to ValueWrapper; obj is passed as given.
     */
    public ObjectWrapper4(Object obj) {
        super(obj);
    }
}
