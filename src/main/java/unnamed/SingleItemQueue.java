/*
 * Holds one value for a subscriber, driven by an inherited integer state read with get and written
 * with set or lazySet. requestFusion moves it to 8, poll hands out the value only in state 16, and
 * poll and clear both move it to 32. dispose sets 4.
 */
package unnamed;

public final class SingleItemQueue<T> extends BasicQueueDisposable<T> {

	public SingleItemQueue(Observer<? super T> observer) {
		this.subscriber = observer;
	}

	private static final long serialVersionUID = -5502432239815349361L;
	public final Observer<? super T> subscriber;
	public T value;

	@Override
	public final int requestFusion(int mode) {
		lazySet(8);
		// Mode 2 is returned whatever mode was requested.
		return 2;
	}

	@Override
	public final T poll() {
		// Only state 16 yields the value; no method in this class sets 16.
		if (get() == 16) {
			T result = this.value;
			this.value = null;
			lazySet(32);
			return result;
		} else {
			return null;
		}
	}

	@Override
	public final boolean isEmpty() {
		return get() != 16;
	}

	@Override
	public final void clear() {
		lazySet(32);
		this.value = null;
	}

	@Override
	public final void dispose() {
		set(4);
		this.value = null;
	}
}
