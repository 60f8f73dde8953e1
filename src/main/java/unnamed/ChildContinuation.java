/*
 * Ties a child to a job. When the job is cancelled, through invoke or onCancellation, the child's
 * parentCancelled is called. childCancelled passes a child's failure on to the job.
 */
package unnamed;

public final class ChildContinuation extends AbstractMetadataHolder implements ChildLink {
    public final CancellableChild child;

    public ChildContinuation(CoroutineParent coroutineParent) {
        this.child = coroutineParent;
    }

    @Override
    public final Object invoke(Object th) {
        onCancellation((Throwable) th);
        return UnitValue.INSTANCE;
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return getJob().childCancelled(th);
    }

    @Override
    public final void onCancellation(Throwable th) {
        CoroutineParent job = getJob();
        this.child.parentCancelled(job);
    }
}
