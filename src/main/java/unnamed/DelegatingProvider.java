/*
 * Exposes a mutable state provider through the read-only StateProvider and Flow interfaces,
 * forwarding every collect and getValue call directly to it.
 */
package unnamed;

public final class DelegatingProvider<T> implements StateProvider<T>, Flow {
  public final StateProvider<T> delegate;

  public DelegatingProvider(final MutableStateProvider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object collect(final Collector collector, final Continuation2 continuation) {
    return this.delegate.collect(collector, continuation);
  }

  @Override
  public final T getValue() {
    return this.delegate.getValue();
  }
}
