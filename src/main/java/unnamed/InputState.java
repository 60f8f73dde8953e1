/*
 * Holds UI input state as two observables, a loading flag that starts false and a message string
 * read back as empty when unset.
 */
package unnamed;

public class InputState {
    public final ObservableValue2<Boolean> isLoading;
    public final ObservableValue2<String> message;

    public InputState() {
        Boolean bool = Boolean.FALSE;
        // The initial FALSE is written straight into the value field, not through setValue.
        ObservableValue2<Boolean> observableValue2 = new ObservableValue2<>(0);
        observableValue2.value = bool;
        this.isLoading = observableValue2;
        this.message = new ObservableValue2<>();
    }

    public final String getMessage() {
        String str = this.message.value;
        // A null stored message is returned as "", so callers never receive null here.
        return str == null ? "" : str;
    }

    public final void setMessage(String str) {
        this.message.setValue(str);
    }
}
