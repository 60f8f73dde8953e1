package unnamed;

import java.io.Serializable;

public final class ObservableValue2<T> extends androidx.databinding.b implements Serializable {
    public T value;

    public ObservableValue2() {
    }

    public final void setValue(T value) {
        // This is a reference comparison: setting the same instance does nothing, and a distinct
        // but equal value still notifies.
        if (value != this.value) {
            this.value = value;
            androidx.databinding.c registry;
            // The registry is read under the lock, but listeners are notified outside it.
            synchronized (this) {
                registry = this.b_4;
                if (registry == null) return;
            }
            registry.e(this, 0);
        }
    }

    public ObservableValue2(int ignored) {
    }

    static final long serialVersionUID = 1L;
}
