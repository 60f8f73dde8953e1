package unnamed;

/**
 * An operation that can be cancelled.
 */
public interface Cancellable {

  /**
   * Cancel this operation.
   */
  void cancel();
}
