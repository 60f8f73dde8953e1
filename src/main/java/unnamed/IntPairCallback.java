package unnamed;

/**
 * Event carrying two ints, handed unchanged to each listener's O call.
 */
public final class IntPairCallback implements EventDispatcher2.IterationEvent {
    public final int first;
    public final int second;

    public IntPairCallback(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object listener) {
        ((androidx.media3.common.o.b) listener).O(this.first, this.second);
    }
}
