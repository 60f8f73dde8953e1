/*
 * A BaseJob whose isRecoverable answers false for every throwable, so no failure counts as
 * recoverable.
 */
package unnamed;

public final class NonRecoverableHandler extends BaseJob {
    public NonRecoverableHandler(ParentJob parentJob) {
        super(parentJob);
    }

    @Override
    public final boolean isRecoverable(Throwable th) {
        return false;
    }
}
