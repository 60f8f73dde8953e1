/*
 * Serializable observable holder. setValue notifies only when the new value is a different
 * reference, so an equal but distinct object still triggers a change, while the same object does
 * not.
 */
package unnamed;

import java.io.Serializable;

public final class ObservableValue2<T> extends androidx.databinding.BaseObservable implements Serializable {
    public T value;

    public ObservableValue2() {
    }

    public final void setValue(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }

    public ObservableValue2(int ignored) {
    }

    static final long serialVersionUID = 1L;
}
