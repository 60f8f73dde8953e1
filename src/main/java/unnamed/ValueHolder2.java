/*
 * Abstracts access to an ObservableState; the nested default holder creates one at construction
 * and returns that same instance on every call.
 */
package unnamed;

public abstract class ValueHolder2 {
    public abstract StateModel.ObservableState getValue();

    public static final class DefaultValueHolder extends ValueHolder2 {
        public final StateModel.ObservableState state = new StateModel.ObservableState();

        @Override
        public final StateModel.ObservableState getValue() {
            return state;
        }
    }
}
