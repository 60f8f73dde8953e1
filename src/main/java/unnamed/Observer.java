/*
 * Receives a stream's subscription handle, its values, and an error or completion signal.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {
    void onSubscribe(Disposable disposable);

    void onError(Throwable throwable);

    void onNext(T value);

    void onComplete();
}
