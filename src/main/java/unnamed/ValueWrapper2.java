package unnamed;

public final class ValueWrapper2 extends ValueWrapper {
    /**
     * Only passes the value to the ValueWrapper constructor.
     */
    public ValueWrapper2(Object value){
        super(value);
    }
}
