package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * A collection that can also be handed out as a Set through asSet.
 */
public interface SetCollection<E> extends Collection<E> {

  /** Returns this collection as a set. */
  Set<E> asSet();
}
