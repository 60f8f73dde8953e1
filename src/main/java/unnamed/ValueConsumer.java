/*
 * Observer whose onChanged hands each value straight to accept, so implementers only write accept.
 */
package unnamed;

import androidx.lifecycle.Observer;

public interface ValueConsumer<T> extends Observer<T> {
    void accept(T t);

    @Override
    default void onChanged(T t) {
        accept(t);
    }
}
