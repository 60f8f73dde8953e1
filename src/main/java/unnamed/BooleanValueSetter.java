package unnamed;

/**
 * An event which passes a specific boolean value to a listener
 */
public final class BooleanValueSetter implements EventDispatcher2.IterationEvent {
    public final boolean value;

    public BooleanValueSetter(boolean value) {
        this.value = value;
    }

    /**
     * Each listener gets the same value; a listener of another type throws ClassCastException.
     */
    @Override
    public final void invoke(Object listener) {
        ((androidx.media3.common.o.b) listener).i(value);
    }
}
