/*
 * Exposes a coroutine Job and whether its holder is still active.
 */
package unnamed;

import kotlinx.coroutines.Job;
public interface Cancellable2 {
    Job getJob();

    boolean isActive();
}
