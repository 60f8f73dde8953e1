/*
 * Job handle that can be cancelled with a cause and exposes its parent job.
 */
package unnamed;

public interface CancellableJob extends DisposableHandle {

    boolean cancel(Throwable throwable);

    Job getParent();
}
