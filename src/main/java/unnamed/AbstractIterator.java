/*
 * Lazily produces elements: subclasses supply computeNext, and hasNext and next cache one computed
 * element, using State to tell whether it is ready, not yet computed, exhausted or failed.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> extends ReadOnlyIterator<T> {
  public T next;
  public State state = State.NOT_READY;

  public abstract T computeNext();

  @Override
  public final boolean hasNext() {
    // A computeNext that threw leaves FAILED, so later calls fail here.
    com.google.common.base.Preconditions.checkState(state != State.FAILED);
    switch (state) {
      case DONE:
        return false;
      case READY:
        return true;
      default:
    }
    return tryToComputeNext();
  }

  private boolean tryToComputeNext() {
    // FAILED is set first so an exception from computeNext leaves it; computeNext ends iteration
    // by setting state to DONE itself.
    state = State.FAILED;
    next = computeNext();
    if (state != State.DONE) {
      state = State.READY;
      return true;
    }
    return false;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Resetting to NOT_READY makes the next hasNext compute a fresh element.
    state = State.NOT_READY;
    T result = next;
    next = null;
    return result;
  }

  public enum State {
    READY,
    NOT_READY,
    DONE,
    FAILED,
  }
}
