/*
 * Creates a state, applies transitions to it and extracts transitions back.
 */
package unnamed;

public interface Mapper {

    CallbackDispatcher2 obtainState();

    CallbackDispatcher2 transform(CallbackDispatcher2 state, StateTransition transition);

    StateTransition extract(CallbackDispatcher2 state);
}
