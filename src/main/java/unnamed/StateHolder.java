/*
 * Starts with default source and holder states and an empty observer list, then gives the deferred
 * worker a DeferredCallback for this holder in mode 3. The state fields are volatile, so a write
 * from another thread is seen by later reads.
 */
package unnamed;

import java.util.ArrayList;

public final class StateHolder {

    public volatile SourceState sourceState;

    public final ArrayList observers;

    public volatile HolderState currentState;

    public StateHolder(Deferred<Connector> worker) {
        DefaultSourceState defaultSource = new DefaultSourceState();
        final HolderState initialState = new DefaultHolderState();

        this.sourceState = defaultSource;
        this.observers = new ArrayList();
        this.currentState = initialState;

        ((DeferredImpl) worker).whenAvailable(new DeferredCallback(this, 3));
    }

}
